#!/usr/bin/env bash
# The build steps Maven has no plugin for, run at generate-sources: unpacks the AARs that
# maven-dependency-plugin copied, makes R and the resource apk with Debian's aapt, builds
# native-lib with gcc for this machine, and points Robolectric at the manifest and resource apk.
# Usage: android-build.sh <target dir> <JDK home>
set -euo pipefail
target=$1
jdk=$2
cd "$(dirname "$0")"

res=()
packages=()
for scope in compile test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    for aar in "$target/aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$target/aars/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
        if [ "$scope" = compile ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
        fi
    done
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -A src/main/assets -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"

mkdir -p "$target/native"
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" \
    -o "$target/native/libnative-lib.so" src/main/cpp/native-lib.c

config=$target/test-classes/com/android/tools
mkdir -p "$config"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
    "$PWD/src/main/AndroidManifest.xml" "$target/resources.ap_" > "$config/test_config.properties"
