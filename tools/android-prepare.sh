#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the .aar files
# (runtime scope -> target/aar/main-files, test scope -> target/aar/test-files).
#  1. unzips each AAR into target/aar/{main,test}/<groupId.artifactId-version>/ (fixing aapt2-only syntax),
#     then its classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes)
#  2. runs aapt: R.java for the app package + every library package that has resources,
#     and target/resources.ap_ (compiled resources + manifest + assets) for Robolectric
#  3. writes com/android/tools/test_config.properties on the test class path
set -euo pipefail
: "${BASEDIR:?}" "${TARGET:?}" "${APP_PACKAGE:?}"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=${MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}
APP_RES=${APP_RES:-$BASEDIR/src/main/res}
APP_ASSETS=${APP_ASSETS:-$BASEDIR/src/main/assets}

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

AAR_MAIN=$TARGET/aar/main
AAR_TEST=$TARGET/aar/test
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes
GEN=$TARGET/generated-sources/r
APK=$TARGET/resources.ap_
mkdir -p "$CLASSES" "$TEST_CLASSES" "$GEN" "$TARGET/empty-sourcepath"

# ---- 1. AARs: unzip each into its own folder, then their classes.jar into the class path -------
unjar() { # archive dest
  mkdir -p "$2"
  if command -v unzip >/dev/null; then
    local rc=0
    unzip -qqo "$1" -d "$2" || rc=$?
    [ $rc -le 1 ] || { echo "unzip $1 failed ($rc)" >&2; return 1; }
  else
    (cd "$2" && jar xf "$1")
  fi
}
explode_aars() { # dir-with-.aar-files  dir-for-folders
  local src=$1 out=$2
  [ -d "$src" ] || return 0
  mkdir -p "$out"
  for f in "$src"/*.aar; do
    [ -f "$f" ] || continue
    local d=$out/$(basename "$f" .aar)
    if [ ! -f "$d/.stamp" ] || [ "$f" -nt "$d/.stamp" ]; then
      rm -rf "$d"; unjar "$f" "$d"
      # aapt2-only syntax that aapt 1 rejects: <id name="x"/>  ->  <item type="id" name="x"/>
      if [ -d "$d/res" ]; then
        grep -rlZ --include='*.xml' '<id ' "$d/res" | xargs -0 -r sed -i -E 's#<id( +name="[^"]*")( */?>)#<item type="id"\1\2#g; s#</id>#</item>#g'  || true
      fi
      touch "$d/.stamp"
    fi
  done
}
extract_classes() { # aar-folders dest
  local root=$1 dest=$2 stamp=$2/.aar-classes.stamp
  [ -d "$root" ] || return 0
  # skip when nothing changed since last extraction
  if [ -f "$stamp" ] && [ -z "$(find "$root" -name '.stamp' -newer "$stamp" -print -quit)" ]; then return 0; fi
  local n=0
  for d in "$root"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] || continue
      unjar "$j" "$dest"; n=$((n+1))
    done
  done
  touch "$stamp"
  echo "android-prepare: unpacked $n AAR jars into $dest"
}
explode_aars "$TARGET/aar/main-files" "$AAR_MAIN"
explode_aars "$TARGET/aar/test-files" "$AAR_TEST"
extract_classes "$AAR_MAIN" "$CLASSES"
extract_classes "$AAR_TEST" "$TEST_CLASSES"

# ---- 2. aapt ---------------------------------------------------------------------------------
res_args=(-S "$APP_RES")
pkgs=()
for d in "$AAR_MAIN"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "${d%/}/res")
  fi
  # every library whose R.txt lists symbols needs its own R class (its classes reference <pkg>.R)
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
extra_args=()
[ -n "$extra" ] && extra_args=(--extra-packages "$extra")
asset_args=()
[ -d "$APP_ASSETS" ] && asset_args=(-A "$APP_ASSETS")

rm -rf "$GEN" && mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN" \
  "${extra_args[@]}" \
  -F "$APK"
echo "android-prepare: aapt ok: $(( ${#res_args[@]} / 2 )) res dirs; R for $APP_PACKAGE${extra:+:$extra}"

# ---- 3. Robolectric build-system config ------------------------------------------------------
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
EOF
