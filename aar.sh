#!/usr/bin/env bash
# Unpacks the copied AARs into target/classes, links the app's and their resources with Debian's aapt,
# compiles the R classes and tells Robolectric where the manifest and resources are. Usage: aar.sh TARGET_DIR
set -euo pipefail
top=$(cd "$(dirname "$0")" && pwd)
cd "$1"
rm -rf aar-x generated-sources/r
mkdir -p aar-x generated-sources/r classes test-classes/com/android/tools
res="" packages=""
for aar in aar/*.aar; do
  dir=aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes; fi
  if [ -d "$dir/res" ]; then
    # this aapt rejects <id name=".."/>
    find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res="$res -S $dir/res"
  fi
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" $res \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  --extra-packages "${packages#:}" -F resources.ap_
javac -encoding UTF-8 -nowarn -d classes $(find generated-sources/r -name '*.java')
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.zalrivan.dentpro
END
