#!/bin/bash
# Does for the Maven build what it cannot do itself: puts the AARs' classes on the class paths,
# makes R and the resource apk with aapt, builds native-lib with gcc for this machine, and tells
# Robolectric where the manifest and resources are. Arguments: the project folder, the JDK.
set -e
cd "$1"
T=target
rm -rf $T/aar/unpacked
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/native
unpack() { # an AAR, the classes folder
    local d=$T/aar/unpacked/$(basename "$1" .aar)
    mkdir -p "$d"
    unzip -qo "$1" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$d/res" ]; then RES+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"); fi
}
RES=()
PACKAGES=()
for aar in $T/aar/main/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/aar/test/*.aar; do
    [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${RES[@]}" \
    --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
gcc -shared -fPIC -I"$2/include" -I"$2/include/linux" -o $T/native/libnative-lib.so src/main/c/native-lib.c
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.calbevik.drawdefense
END
