#!/usr/bin/env bash
# Unpacks the AARs Maven copied (classes into target/classes, test-only ones into target/test-classes)
# and runs Debian's aapt once over the app's and the AARs' resources: R.java and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=() pkgs=()
for dir in aar aar-test; do
  [ -d $T/$dir ] || continue
  for f in $T/$dir/*.aar; do
    x=$T/aar-x/$(basename "$f" .aar)
    mkdir -p "$x" && unzip -q -o "$f" -d "$x"
    out=$T/classes; [ $dir = aar-test ] && out=$T/test-classes
    [ -f "$x/classes.jar" ] && unzip -q -o "$x/classes.jar" -d $out
    if [ $dir = aar ] && [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      find "$x/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
      res+=(-S "$x/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
  done
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.welrolix.www.welrolix
P
