#!/usr/bin/env bash
# Resources of the app, run by Maven before kotlinc:
#  - the Kotlin Android Extensions plugin, unshaded so that it loads in kotlin-maven-plugin's compiler;
#  - the AARs unpacked (their res/ and R.txt), the test-only AARs' classes for surefire;
#  - aapt: resources.ap_ for Robolectric, R for the app and its extra packages, then R of each library.
# Usage: app-resources.sh BASEDIR TARGET KOTLIN_VERSION EXTRA_PACKAGES FRAMEWORK_RES
set -euo pipefail
base=$1 target=$2 kotlin=$3 extra=$4 framework=$5
tools=$base/tools

plugin=$target/kotlin-plugins/kotlin-android-extensions-$kotlin-maven.jar
original=$target/kotlin-plugins/original/kotlin-android-extensions-$kotlin.jar
if [ ! -f "$plugin" ] || [ "$original" -nt "$plugin" ]; then
    java "$tools/UnshadeKotlinPlugin.java" "$original" "$plugin"
fi

unpack() { # list-file out-dir: each AAR of the list into out-dir/NNN-name, in the list's order
    local list=$1 out=$2 n=0
    if [ -f "$out/.aars" ] && cmp -s "$list" "$out/.aars"; then return; fi
    rm -rf "$out" && mkdir -p "$out"
    for aar in $(tr ':' ' ' < "$list"); do
        n=$((n + 1))
        unzip -q -o "$aar" -d "$out/$(printf %03d $n)-$(basename "$aar" .aar)"
    done
    cp "$list" "$out/.aars"
}
unpack "$target/main-aars.txt" "$target/aars"
unpack "$target/test-aars.txt" "$target/test-aars"
rm -rf "$target/aar-test-classes" && mkdir -p "$target/aar-test-classes"
for jar in "$target"/test-aars/*/classes.jar; do
    unzip -q -o "$jar" -x 'META-INF/*' -d "$target/aar-test-classes"
done

res=()
for dir in "$target"/aars/*/res; do res+=(-S "$dir"); done
rm -rf "$target/generated-sources/aapt" "$target/aapt-symbols"
mkdir -p "$target/generated-sources/aapt" "$target/aapt-symbols"
aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I "$framework" -J "$target/generated-sources/aapt" --extra-packages "$extra" \
    --output-text-symbols "$target/aapt-symbols" -F "$target/resources.ap_"
java "$tools/LibraryR.java" "$target/aapt-symbols/R.txt" "$target/generated-sources/aapt" "$target"/aars/*
