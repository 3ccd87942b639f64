#!/bin/bash
# Unpacks the AAR dependencies (classes onto the class path, resources for aapt) and builds R and
# the resource package that Robolectric loads. Called by Maven's antrun step with target/ as $1.
set -e
T="$1"
mkdir -p "$T/aar-unpacked" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES=()
PKGS=()
for kind in aar aar-test; do
    out="$T/classes"; [ "$kind" = aar-test ] && out="$T/test-classes"
    for a in "$T/$kind"/*.aar; do
        [ -e "$a" ] || continue
        d="$T/aar-unpacked/$(basename "$a" .aar)"
        if [ ! -e "$d/.done" ]; then
            rm -rf "$d"; mkdir -p "$d"
            unzip -qo "$a" -d "$d"
            [ -e "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
            touch "$d/.done"
        fi
        if [ "$kind" = aar ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            RES+=(-S "$d/res")
            PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi
    done
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${RES[@]}" --extra-packages "$EXTRA" \
    -J "$T/generated-sources/r" -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.by.yuquan.app
P
