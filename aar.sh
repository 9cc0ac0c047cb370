#!/usr/bin/env bash
# Maven puts no AAR on a class path. Called by the pom in generate-sources with the build folder:
# unpacks each AAR copied into $1/aar, puts its classes on the compile (or test) class path, and
# runs Debian's aapt over the app's res and every AAR's res, making R and the resource table that
# Robolectric reads.
set -e
T=$1
for scope in compile test; do
  # test-scope classes get a folder of their own: surefire would scan test-classes for tests
  out=$T/classes; [ $scope = test ] && out=$T/test-aar-classes
  mkdir -p "$out"
  for a in "$T"/aar/$scope/*.aar; do
    [ -e "$a" ] || continue
    d=$T/aar-x/$scope/$(basename "$a" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$out"
    done
  done
done
res=(); pk=()
for d in "$T"/aar-x/compile/*; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
packages=$(printf '%s\n' "${pk[@]}" | sort -u | paste -sd: -)
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
# the app's res first: later -S folders are overlays
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" \
  > "$T/test-classes/com/android/tools/test_config.properties"
