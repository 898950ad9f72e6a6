#!/usr/bin/env bash
# Build step before the compilers (pom.xml, generate-sources): unpacks the AAR dependencies
# into target/classes, links src/main/res with the libraries' res through Debian's aapt,
# compiles the R classes that aapt makes, and writes Robolectric's test_config.properties.
# usage: tools/android-build.sh <project dir> <framework-res.apk>
set -euo pipefail
base=$1 framework=$2
t=$base/target
rm -rf "$t/aar" "$t/aar-res" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/aar-res" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
for a in "$t"/aars/*.aar; do
  n=$(basename "$a" .aar)
  unzip -qo "$a" -d "$t/aar/$n"
  for j in "$t/aar/$n/classes.jar" "$t/aar/$n"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d "$t/classes" || [ $? -eq 11 ]; fi
  done
done
python3 "$base/tools/android-res.py" "$t/aar" "$t/aar-res" "$t/filtered-src"
args=()
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
while read -r d; do [ -n "$d" ] && args+=(-S "$d"); done < "$t/aar-res/dirs.txt"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  -I "$framework" --extra-packages "$(cat "$t/aar-res/packages.txt")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
find "$t/generated-sources/r" -name R.java > "$t/r-sources.txt"
javac -nowarn -proc:none -encoding UTF-8 -d "$t/classes" @"$t/r-sources.txt"
echo "android_resource_apk=$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
