#!/usr/bin/env bash
# Starts the app under Robolectric as a user would on a device whose media store holds MEDIA_FOLDER (an empty folder
# when none is given), prints the screen's view tree and writes SCREENSHOT.png (when given).
# Usage: tools/run-app.sh [MEDIA_FOLDER] [SCREENSHOT.png]
set -euo pipefail
cd "$(dirname "$0")/.."
folder="${1:+$(realpath "$1")}"
shot="${2:+$(realpath -m "$2")}"
bash tools/setup.sh
mvn -B -q test-compile >&2
java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
    -Dmedia.folder="$folder" -Dscreenshot="$shot" \
    -cp "target/test-classes:target/classes:target/aar-test-classes:$(cat target/test-classpath.txt)" \
    org.junit.runner.JUnitCore com.jalmero.televzr_player.AppLauncher
