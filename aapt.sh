#!/bin/bash
# Build step run by Maven at generate-sources: unpacks the AARs that Maven resolved (their classes
# into target/classes, test-only ones into target/test-classes) and builds R and the resource APK
# with Debian's aapt, then tells Robolectric where that APK is.
set -e
cd "$(dirname "$0")"
t=target
rm -rf $t/aar
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
unpack() {
    for aar in $(tr ':' ' ' < "$1"); do
        d=$t/aar/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)
        [ -d "$d" ] && continue
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && { unzip -qo "$jar" -x "META-INF/*" -d "$2" || [ $? = 11 ]; }
        done
        if [ "$2" = $t/classes ]; then
            [ -d "$d/res" ] && res+=(-S "$d/res")
            pkgs+=($(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2))
        fi
    done
}
unpack $t/aars-main.txt $t/classes
unpack $t/aars-test.txt $t/test-classes
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx com.Mironix.UnicornPhotoFilters | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
    -J $t/generated-sources/r -F $t/app.apk --extra-packages "$extra"
echo "android_resource_apk=$PWD/$t/app.apk" > $t/test-classes/com/android/tools/test_config.properties
