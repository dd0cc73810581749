#!/usr/bin/env bash
# Build step run by pom.xml (generate-sources): unpacks the AAR dependencies onto the class path,
# makes R with Debian's aapt (one full R for the app package, a thin R per other package whose
# nested classes extend the app's), the resource apk, and Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
app=hik.ebg.site
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r"

# 1. AARs: unzip each once, its classes (and libs/*.jar) into target/classes; fix aapt2-era res
shopt -s nullglob
for a in "$t"/aars/*.aar; do
  n=$(basename "$a" .aar); d=$t/aar/$n
  [ -f "$d/.done" ] && continue
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$t/classes" -x 'META-INF/*'
  done
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr [^>]*name="android:/s# format="[^"]*"##g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
  touch "$d/.done"
done

# 2. R and the resource apk
res=(-S "$base/src/main/res")
pkgs=()
for d in "$t"/aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
gen=$t/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors -I /usr/share/android-framework-res/framework-res.apk \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" -J "$gen" -F "$t/resources.ap_"
appR=$gen/${app//.//}/R.java
sed -i 's/public static final class/public static class/' "$appR"
classes=$(grep -oE 'public static class [a-z_]+' "$appR" | awk '{print $4}')

# every package of the staged sources and of the AARs gets a thin R (a given R.java stays)
src=$t/staged-src
while read -r p; do pkgs+=("$p"); done < <(find "$src" -name '*.java' -o -name '*.kt' | xargs grep -h -m1 -oE '^package [a-zA-Z0-9_.]+' | awk '{print $2}' | sort -u)
while read -r p; do pkgs+=("$p"); done < <(grep -rhoE '^import [a-zA-Z0-9_.]+\.R(\.[a-z]+)?;' "$src" | sed -E 's/^import ([a-zA-Z0-9_.]+)\.R(\.[a-z]+)?;/\1/' | sort -u)
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  [ "$p" = "$app" ] && continue
  dir=${p//.//}
  [ -f "$src/$dir/R.java" ] && continue
  mkdir -p "$gen/$dir"
  { echo "package $p;"; echo "public final class R {"
    for c in $classes; do echo "  public static class $c extends $app.R.$c { }"; done
    echo "}"; } > "$gen/$dir/R.java"
done

# 3. Robolectric's view of the app
mkdir -p "$t/classes/com/android/tools"
cat > "$t/classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$app
P
