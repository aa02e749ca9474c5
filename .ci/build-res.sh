#!/usr/bin/env bash
# Puts the AARs' classes into the build and links the resources with Debian's aapt:
# the test-only AARs' classes into the test build;
# R.java (constant ids) for the app and each AAR package, resources.ap_ and Robolectric's test_config.
set -e
T="$1"; cd "$(dirname "$0")/.."
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/aarx"
S=(-S src/main/res); P=()
for a in "$T"/aar/*.aar; do
  d="$T/aarx/$(basename "$a" .aar)"; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$a")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$T/classes" && jar xf "$j" && rm -rf META-INF); done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    S+=(-S "$d/res"); P+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
for a in "$T"/aar-test/*.aar; do
  [ -f "$T/aar/$(basename "$a")" ] && continue
  d="$T/aarx/$(basename "$a" .aar)"; rm -rf "$d"; mkdir -p "$d" "$T/test-classes"; (cd "$d" && jar xf "$a")
  (cd "$T/test-classes" && jar xf "$d/classes.jar" && rm -rf META-INF)
done
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml "${S[@]}" "${A[@]}" \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.work.neweducation
P
