#!/bin/bash
# Unpacks the Android libraries (AARs) that the dependency plugin copied to target/aar, puts
# their classes (classes.jar and libs/*.jar) in target/aar-classes, which the pom puts on the compile
# and test class path, then compiles src/main/res with the libraries' resources through Debian's
# aapt: R for the app and for each library package, the resource package that Robolectric loads,
# and Robolectric's test_config.properties pointing at it.
set -euo pipefail
base="$1"; target="$2"
framework=/usr/share/android-framework-res/framework-res.apk
rdir="$target/generated-sources/r"
mkdir -p "$target/aar-classes" "$target/test-classes/com/android/tools"
for file in "$target"/aar/*.aar; do
  dir="${file%.aar}"
  if [ ! -d "$dir" ]; then
    unzip -q -o "$file" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/aar-classes"
    done
    # this aapt knows <item type="id"> but not the newer <id> tag
    find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' {} +
  fi
done
args=(); pkgs=()
for dir in "$target"/aar/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    args+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
rm -rf "$rdir"; mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  -I "$framework" -J "$rdir" --extra-packages "$(IFS=:; echo "${pkgs[*]}"):com.esri.arcgisruntime" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=es.dravafen.lanzadera
PROPS
