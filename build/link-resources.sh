#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar (their classes into target/classes) and links
# the app's resources and assets with theirs through aapt, writing R for every package and the linked .ap_
# that Robolectric reads through test_config.properties.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/aar-x" "$T/classes" "$T/r-new" "$T/generated-sources" "$T/test-classes/com/android/tools"
RES=()
PACKAGES=()
ASSETS=(-A assets)
for aar in "$T"/aar/*.aar; do
    dir="$T/aar-x/$(basename "$aar" .aar)"
    if [ ! "$dir" -nt "$aar" ] || [ ! -d "$T/classes/androidx" ]; then
        rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
        done
    fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        RES+=(-S "$dir/res")
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    if [ -d "$dir/assets" ]; then ASSETS+=(-A "$dir/assets"); fi
done
aapt package -f -m --auto-add-overlay -M AndroidManifest.xml -S res "${RES[@]}" \
    --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" "${ASSETS[@]}" -J "$T/r-new" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$T/selvevel.ap_"
# R only changes when the resources do, so that the compiler isn't made to start over
diff -rq "$T/r-new" "$T/generated-sources/r" >/dev/null 2>&1 || { rm -rf "$T/generated-sources/r" && cp -r "$T/r-new" "$T/generated-sources/r"; }
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$T/selvevel.ap_
android_merged_manifest=$PWD/AndroidManifest.xml
android_custom_package=com.selvevel
PROPERTIES
