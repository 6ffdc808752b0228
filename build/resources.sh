#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, the test-only
# monitor into target/test-classes), links the app's resources with theirs through Debian's aapt,
# and tells Robolectric where the linked apk and the manifest are.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=$root/target
gen=$t/generated-sources/r.$$
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$gen" src/main/assets
res_args=() packages=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  unzip -q -o "$aar" -d "$dir"
  out=$t/classes
  case $name in monitor-*) out=$t/test-classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$t/walld.ap_" --extra-packages "$extra"
rm -rf "$t/generated-sources/r" && mv "$gen" "$t/generated-sources/r"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/walld.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.ao.walld
PROPS
