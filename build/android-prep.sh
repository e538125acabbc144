#!/usr/bin/env bash
# Prepares an Android app for a plain Maven build with Robolectric tests. Called by Maven
# (exec-maven-plugin, phase generate-sources) after dependency:build-classpath listed the AARs.
#  1. unpacks every AAR, jetifies pre-AndroidX ones (android.support.* -> androidx.*) and copies
#     classes.jar + libs/*.jar into target/classes (Maven puts no AAR on a class path);
#  2. compiles the app's res and every AAR's res with Debian's aapt2 and links them against
#     framework-res.apk (API 29) into one binary resources apk, writing R.java for the app
#     package and for each library package that has resources;
#  3. pins the ids of a checked-in R.java of an excluded package (e.g. androidx/cardview/R.java)
#     with --stable-ids, so that the fixed ids in that file are right;
#  4. writes com/android/tools/test_config.properties, which Robolectric reads from the class path.
# Needs: apt-get install -y aapt android-framework-res unzip
# Usage: android-prep.sh BASEDIR TARGET_DIR AAR_LIST_FILE [EXCLUDED_R_PACKAGES, colon-separated]
set -euo pipefail
base=$1 target=$2 list=$3 exclude=${4:-}
fwres=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
work=$target/android gen=$target/generated-sources/aapt
for tool in aapt2 unzip java; do
  command -v $tool >/dev/null || { echo "android-prep: $tool not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$fwres" ] || { echo "android-prep: $fwres missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$work" "$gen"
mkdir -p "$work/aar" "$work/flat" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
overlays=() pkgs=()
IFS=: read -r -a aars < "$list" || true
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  # <last group segment>_<artifactId>-<version>, e.g. material-dialogs_core-0.9.6.0
  name=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")_$(basename "$aar" .aar)
  d=$work/aar/$name
  unzip -q -o "$aar" -d "$d"
  mkdir -p "$d/classes"; [ ! -f "$d/classes.jar" ] || unzip -q -o "$d/classes.jar" -d "$d/classes"
  case "$aar" in
    */androidx/*|*/com/google/android/material/*) ;;   # AndroidX itself is never jetified
    *) if grep -rqa 'android/support/' "$d/classes" || { [ -d "$d/res" ] && grep -rqa 'android\.support\.' "$d/res"; }; then
         echo "android-prep: jetifying $name"
         java -cp "$target/jetifier-lib/*" "$base/build/Jetify.java" "$aar" "$work/$name-jetified.aar"
         rm -rf "$d"; unzip -q -o "$work/$name-jetified.aar" -d "$d"
         mkdir -p "$d/classes"; [ ! -f "$d/classes.jar" ] || unzip -q -o "$d/classes.jar" -d "$d/classes"
       fi ;;
  esac
  rm -rf "$d/classes/META-INF"
  cp -r "$d/classes/." "$target/classes/"
  for j in "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -q -o "$j" -d "$target/classes" -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$work/flat/$name.zip"
    overlays=(-R "$work/flat/$name.zip" "${overlays[@]}")   # reversed: the app's direct deps win
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  # an R class for each library that has resources (non-empty R.txt), but not the excluded ones
  if [ -s "$d/R.txt" ] && [[ ":$exclude:" != *":$pkg:"* ]]; then
    mkdir -p "$work/lib-r"; cat "$d/R.txt" >> "$work/lib-r/$pkg.txt"; pkgs+=("$pkg")
  fi
done

# A class that stubs/ stands in for (a device or service that can't be had here) replaces the library's copy.
if [ -d "$base/stubs/src/main/java" ]; then
  while IFS= read -r src; do
    rel=${src#"$base"/stubs/src/main/java/}; rel=${rel%.java}
    rm -f "$target/classes/$rel.class" "$target/classes/$rel"\$*.class
  done < <(find "$base/stubs/src/main/java" -name '*.java')
fi

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
if [ -d "$base/src/main/res" ]; then
  aapt2 compile --dir "$base/src/main/res" -o "$work/flat/app.zip"
  overlays+=(-R "$work/flat/app.zip")                      # last overlay wins: the app's own res
fi

# Fixed ids of a checked-in R.java of an excluded package -> aapt2 --stable-ids.
# R field names have '_' where the resource name has '.', so styles are looked up by name.
stable=() ids=$work/stable-ids.txt styles=$work/style-names.txt
cat "$base"/src/main/res/values*/*.xml "$work"/aar/*/res/values*/*.xml 2>/dev/null \
  | grep -o '<style name="[^"]*"' | sed 's/<style name="//; s/"$//' | sort -u > "$styles"
for pkg in ${exclude//:/ }; do
  rjava=$base/src/main/java/${pkg//.//}/R.java
  [ ! -f "$rjava" ] || awk -v app="$app_pkg" -v stylesfile="$styles" '
    BEGIN { while ((getline s < stylesfile) > 0) { k = s; gsub(/[.:]/, "_", k); style[k] = s } }
    /public static final class [a-z_]+ *\{/ { match($0, /class [a-z_]+/); cls = substr($0, RSTART + 6, RLENGTH - 6); next }
    cls != "styleable" && /public static final int [A-Za-z0-9_]+ *= *0x[0-9a-fA-F]+;/ {
      match($0, /int [A-Za-z0-9_]+/); n = substr($0, RSTART + 4, RLENGTH - 4)
      match($0, /0x[0-9a-fA-F]+/); id = substr($0, RSTART, RLENGTH)
      if (cls == "style" && (n in style)) n = style[n]
      print app ":" cls "/" n " = " id }' "$rjava"
done > "$ids"
[ ! -s "$ids" ] || stable=(--stable-ids "$ids")

assets=(); [ ! -d "$base/src/main/assets" ] || assets=(-A "$base/src/main/assets")
aapt2 link -o "$work/resources.ap_" -I "$fwres" --manifest "$manifest" --auto-add-overlay \
  "${overlays[@]}" "${assets[@]}" "${stable[@]}" --java "$gen" --output-text-symbols "$work/R.txt"

# Library R classes, as AGP writes them: only the symbols in the library's own R.txt, with the
# final ids of the app (aapt2 --extra-packages would put every symbol of the app into each one).
libs=0
for f in "$work"/lib-r/*.txt; do
  [ -f "$f" ] || continue
  pkg=$(basename "$f" .txt); [ "$pkg" != "$app_pkg" ] || continue
  mkdir -p "$gen/${pkg//.//}"
  awk -v pkg="$pkg" '
    NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; jt[k] = $1; next }
    { k = $2 " " $3
      if (!(k in val)) { missing++; next }
      if (k in seen) next
      seen[k] = 1; if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] "    public static final " jt[k] " " $3 " = " val[k] ";\n" }
    END { if (missing) printf "android-prep: %s: %d R.txt symbols not in the app, left out\n", pkg, missing > "/dev/stderr"
          print "package " pkg ";\n\npublic final class R {\n  private R() {}"
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n    private %s() {}\n%s  }\n", order[i], order[i], body[order[i]]
          print "}" }' "$work/R.txt" "$f" > "$gen/${pkg//.//}/R.java"
  libs=$((libs + 1))
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$work/resources.ap_
android_merged_manifest=$manifest
android_custom_package=$app_pkg
PROPS
echo "android-prep: ${#aars[@]} AARs, $(( ${#overlays[@]} / 2 )) res inputs, $(wc -l < "$ids") pinned ids, R for $app_pkg + $libs library packages"
