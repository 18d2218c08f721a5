#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by the pom in generate-sources:
#  1. unpacks each AAR's classes (classes.jar and libs/*.jar) into target/classes, or into
#     target/test-classes for the AARs that only the tests use;
#  2. runs Debian's aapt over the app's and the AARs' resources: one resource table, the app's R
#     and the R classes of the libraries (target/generated-sources/aapt), and the compiled
#     resource package that Robolectric loads (target/resources.ap_);
#  3. writes Robolectric's test_config.properties, which points it at that package and manifest.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
manifest="$base/src/main/AndroidManifest.xml"

rm -rf "$target/aar" "$target/generated-sources/aapt"
mkdir -p "$target/aar" "$target/generated-sources/aapt" "$target/classes" "$target/test-classes"

resources=()
packages=()
for aar in "$target"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$target/aars/main/$name.aar" ]; then dest="$target/classes"; else dest="$target/test-classes"; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # META-INF keeps the *.kotlin_module files, through which kotlinc finds top-level functions.
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 10 reads neither <id name="x"/> nor framework attributes newer than itself.
    find "$dir/res" -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item name="\1" type="id"/>#g' \
      -e '/<attr name="android:lStar"\s*\/>/d' {} +
    resources+=(-S "$dir/res")
  fi
done

extra=$(printf '%s\n' "${packages[@]}" | grep -v -x -e com.mivono.gazelles -e com.mivono.pebble | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$manifest" \
  -S "$base/src/main/res" "${resources[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/aapt" \
  --extra-packages "$extra" \
  --output-text-symbols "$target/aar" \
  -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=com.mivono.gazelles
EOF
