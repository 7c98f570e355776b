#!/usr/bin/env bash
# Unpacks the classes.jar (and libs/*.jar) of each AAR listed in $1 (a class-path line) into the folder $2.
# Everything is redone when the list changes.
set -euo pipefail
list=$1 out=$2
stamp=$out/.aars
if [ -f "$stamp" ] && cmp -s "$list" "$stamp"; then exit 0; fi
rm -rf "$out" && mkdir -p "$out"
tmp=$(mktemp -d)
tr ':' '\n' < "$list" | while read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    rm -rf "$tmp"/* && unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d "$out"; fi
    done
done
rm -rf "$tmp"
cp "$list" "$stamp"
