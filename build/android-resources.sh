#!/usr/bin/env bash
# Build step (generate-sources): unpacks the aars that Maven copied to target/aars, puts their
# classes on the class path, makes R and target/resources.ap_ with Debian's aapt, writes the
# Robolectric test config and copies the phone's files (stubs/device) to target/device.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/r" "$T/device"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=()
pkgs=()
for a in "$T"/aars/*/*.aar; do
    scope=$(basename "$(dirname "$a")")
    d=$T/aar/$(basename "$a" .aar)
    unzip -q -o "$a" -d "$d"
    out=$T/classes
    [ "$scope" = test ] && out=$T/test-classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -e "$j" ] && unzip -q -o "$j" -d "$out"
    done
    [ "$scope" = test ] && continue
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    if [ -d "$d/res" ]; then
        # Debian's aapt (API 29) reads neither <id name=".."/> nor android:lStar (API 31).
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i \
            -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
            -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' {} +
        res+=(-S "$d/res")
    fi
done
rm -f "$T/classes/module-info.class" "$T/test-classes/module-info.class"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.pridator.qcprocessorbooster
PROPS
cp -r stubs/device "$T/device"
