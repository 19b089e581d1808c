#!/bin/bash
# Unpacks the support-library AARs that Maven copied to target/aar (their classes into
# target/classes), links their resources and src/main/res with aapt2 into target/resources.ap_
# and R classes, and points Robolectric at the result.
set -e
cd "$(dirname "$0")/.."
out=target
rm -rf $out/aar-unpacked $out/res-compiled $out/generated-sources/r
mkdir -p $out/aar-unpacked $out/res-compiled $out/generated-sources/r $out/classes \
    $out/test-classes/com/android/tools
links=()
packages=()
for aar in $out/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$out/aar-unpacked/$name
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d $out/classes
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    if [ -d "$dir/res" ]; then
        aapt2 compile --dir "$dir/res" -o $out/res-compiled/$name.zip
        links+=(-R $out/res-compiled/$name.zip)
    fi
done
aapt2 compile --dir src/main/res -o $out/res-compiled/app.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml "${links[@]}" -R $out/res-compiled/app.zip \
    --auto-add-overlay --java $out/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -o $out/resources.ap_
cat > $out/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=welsalia.sxvidall.brendonlen
PROPS
