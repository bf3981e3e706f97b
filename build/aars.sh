#!/usr/bin/env bash
# Called by pom.xml in generate-sources. Unpacks the AARs that Maven copied to target/aars (their
# classes onto the class path, which Maven does not do for an AAR), then makes R and the resources
# apk with aapt from the app's res, which goes first, and each library's res.
# Arguments: the build directory, Debian's framework-res.apk, the resources apk to write.
set -euo pipefail
target=$1 framework=$2 apk=$3
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=()
for aar in "$target"/aars/main/*.aar "$target"/aars/test/*.aar; do
    dir="$target/aars/unpacked/$(basename "$aar" .aar)"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    case $aar in
        */test/*) out=test-classes ;;
        *) out=classes; [ -d "$dir/res" ] && res+=(-S "$dir/res") ;;
    esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/$out"
done
# androidx.core keeps its hand-kept R in src/main/java, so it is not among the extra packages.
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res[@]}" --extra-packages androidx.appcompat:androidx.coordinatorlayout \
    -J "$target/generated-sources/r" -F "$apk"
