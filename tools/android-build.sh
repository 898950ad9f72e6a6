#!/usr/bin/env bash
# Build step before the compilers (pom.xml, generate-sources): unpacks the AAR dependencies
# into target/classes, links src/main/res with the libraries' res through Debian's aapt,
# compiles the R classes that aapt makes, and writes Robolectric's test_config.properties.
# The compilers inline R's ids, so when they change the compiled classes are dropped.
# The card engine's AARs (Tangram, vlayout, ultraviewpager, virtualview), compiled against the old support
# library, are first rewritten to AndroidX by the jetifier (tools/Jetify.java).
# usage: tools/android-build.sh <project dir> <framework-res.apk> <jetifier class path>
set -euo pipefail
base=$1 framework=$2 jetcp=$3
t=$base/target
rm -rf "$t/aar" "$t/aar-res" "$t/generated-sources/r" "$t/jetified"
mkdir -p "$t/aar" "$t/aar-res" "$t/generated-sources/r" "$t/jetified"
jet=()
for a in "$t"/aars/{tangram,vlayout,ultraviewpager,virtualview}-*.aar; do
  [ -f "$a" ] && jet+=("$a" "$t/jetified/$(basename "$a")")
done
[ ${#jet[@]} -eq 0 ] || java -Xmx512m -cp "$jetcp" "$base/tools/Jetify.java" "${jet[@]}"
for a in "$t"/aars/*.aar; do
  j=$t/jetified/$(basename "$a")
  [ -f "$j" ] && a=$j
  unzip -qo "$a" -d "$t/aar/$(basename "$a" .aar)"
done
python3 "$base/tools/android-res.py" "$t/aar" "$t/aar-res" "$t/filtered-src"
args=()
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
while read -r d; do [ -n "$d" ] && args+=(-S "$d"); done < "$t/aar-res/dirs.txt"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  -I "$framework" --extra-packages "$(cat "$t/aar-res/packages.txt")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
find "$t/generated-sources/r" -name R.java | sort > "$t/r-sources.txt"
sum=$(cat $(cat "$t/r-sources.txt") | md5sum)
if [ "$sum" != "$(cat "$t/r.md5" 2>/dev/null)" ]; then
  rm -rf "$t/classes" "$t/test-classes"
  echo "$sum" > "$t/r.md5"
fi
mkdir -p "$t/classes" "$t/test-classes/com/android/tools"
for j in "$t"/aar/*/classes.jar "$t"/aar/*/libs/*.jar; do
  # META-INF stays out but for the Kotlin module files, which name a library's top-level functions.
  if [ -f "$j" ]; then
    unzip -qo "$j" -x 'META-INF/*' -d "$t/classes" || [ $? -eq 11 ]
    unzip -qo "$j" 'META-INF/*.kotlin_module' -d "$t/classes" || [ $? -eq 11 ]
  fi
done
javac -nowarn -proc:none -encoding UTF-8 -d "$t/classes" @"$t/r-sources.txt"
echo "android_resource_apk=$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
