#!/usr/bin/env bash
# Android part of the Maven build, run in generate-sources:
#  - unzips each AAR that maven-dependency-plugin listed, and its classes.jar and libs/*.jar into
#    target/classes (AARs that only the tests use into target/test-classes);
#  - compiles every AAR's res/ and src/main/res with aapt2 and links them into target/resources.ap_,
#    writing R.java for the app and each library package into target/generated-sources/r.
# usage: android-res.sh <basedir> <builddir> <app-package>
set -euo pipefail
BASE=$1; OUT=$2; PKG=$3
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AARS=$OUT/aars; COMP=$OUT/aapt; GEN=$OUT/generated-sources/r
rm -rf "$AARS" "$COMP" "$GEN"; mkdir -p "$AARS" "$COMP" "$GEN" "$OUT/classes" "$OUT/test-classes"

aars() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep '\.aar$' || true; }
unjar() { unzip -qq -o "$1" -d "$2"; rm -f "$2/META-INF/MANIFEST.MF"; }

for aar in $(comm -23 <(aars "$OUT/test-aar-order.txt" | sort) <(aars "$OUT/aar-order.txt" | sort)); do
  d=$AARS/test/$(basename "$aar" .aar); mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  unjar "$d/classes.jar" "$OUT/test-classes"
done

overlays=(); extra=()
# the list is nearest dependency first; a later overlay wins, so link the leaves first
for aar in $(aars "$OUT/aar-order.txt" | tac); do
  name=$(basename "$aar" .aar); d=$AARS/$name
  mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unjar "$d/classes.jar" "$OUT/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unjar "$j" "$OUT/classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$COMP/$name.zip"
    overlays+=(-R "$COMP/$name.zip")
  fi
  lib=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # androidx.core's R is checked in (src/main/java/androidx/core/R.java); its ids are pinned below
  if [ -s "$d/R.txt" ] && [ "$lib" != androidx.core ]; then extra+=("$lib"); fi
done
aapt2 compile --dir "$BASE/src/main/res" -o "$COMP/app.zip"

aapt2 link -I "$FRAMEWORK" --manifest "$BASE/src/main/AndroidManifest.xml" --auto-add-overlay \
  "${overlays[@]}" -R "$COMP/app.zip" --stable-ids "$BASE/src/main/res-stable-ids.txt" \
  --emit-ids "$COMP/emitted-ids.txt" --java "$GEN" --custom-package "$PKG" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" -o "$OUT/resources.ap_"
rm -rf "$GEN/androidx/core"
