#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied to target/aar (their classes onto the class
# path), makes R with aapt from src/main/res and the AARs' resources, and tells Robolectric where
# the manifest and resource apk are.
set -e
T=$PWD/target
S=""; P=""
for aar in "$T"/aar/*/*.aar; do
    d=$T/aar-unpacked/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    case "$aar" in */test/*) c=$T/test-classes ;; *) c=$T/classes ;; esac
    mkdir -p "$c"; [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$c"
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        S="$S -S $d/res"
        P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    fi
done
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
    --extra-packages "${P#:}" -J "$T/generated-sources/r" -F "$T/postmake.apk"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/postmake.apk
android_custom_package=com.bribelor.postmake
END
