#!/usr/bin/env bash
# Android "build steps" for a plain Maven build, run by exec-maven-plugin in generate-sources.
#  - unpacks every AAR Maven resolved (lists written by dependency:build-classpath)
#  - puts the AARs' classes.jar (+ libs/*.jar) classes into target/classes (main scope)
#    or target/test-classes (test-only AARs such as androidx.test:monitor)
#  - aidl: src/main/aidl/**/*.aidl -> target/generated-sources/aidl
#  - aapt: merges src/main/res + every AAR's res/ -> target/app-resources.ap_ (binary resources,
#    manifest, assets; read by Robolectric via com/android/tools/test_config.properties)
#    and R.java for the app package and for every AAR package whose code reads its own R
# Needs: bash, unzip, aapt + android-framework-res + aidl (Debian packages).
set -euo pipefail

BASEDIR=${BASEDIR:?}
TARGET=${TARGET:?}
AAPT=${AAPT:-aapt}
AIDL=${AIDL:-aidl}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
LOCAL_REPO=${LOCAL_REPO:-$HOME/.m2/repository}
MANIFEST=${MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}
RES=${RES:-$BASEDIR/src/main/res}
ASSETS=${ASSETS:-$BASEDIR/src/main/assets}
AIDL_SRC=${AIDL_SRC:-$BASEDIR/src/main/aidl}

AAR_DIR=$TARGET/aar
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes
GEN_R=$TARGET/generated-sources/r
GEN_AIDL=$TARGET/generated-sources/aidl
RES_APK=$TARGET/app-resources.ap_

need() { echo "android-prep: $1 missing; install: apt-get install -y aapt android-framework-res aidl unzip" >&2; exit 1; }
command -v unzip >/dev/null || need unzip
command -v "$AAPT" >/dev/null || need "$AAPT"
[ -f "$FRAMEWORK_RES" ] || need "$FRAMEWORK_RES"
if [ -d "$AIDL_SRC" ]; then command -v "$AIDL" >/dev/null || need "$AIDL"; fi

mkdir -p "$AAR_DIR" "$CLASSES" "$TEST_CLASSES" "$GEN_R" "$GEN_AIDL"

# Lists are class-path strings (':'-separated) in Maven's resolution order:
# a library comes before the libraries it depends on.
read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t MAIN_AARS < <(read_list "$TARGET/aar-main.txt")
mapfile -t ALL_AARS < <(read_list "$TARGET/aar-test.txt")

# target/aar/<groupId>_<artifactId>-<version>: file names alone collide
# (android.arch.core:runtime and android.arch.lifecycle:runtime are both runtime-1.1.1.aar)
aar_name() {
  local aar=$1 gdir
  gdir=$(dirname "$(dirname "$(dirname "$aar")")")
  gdir=${gdir#"$LOCAL_REPO"/}
  gdir=${gdir//\//.}
  echo "${gdir##*/}_$(basename "$aar" .aar)"
}

# unpack one AAR into target/aar/<name>/ and its classes into $2 (once per AAR version)
unpack_aar() {
  local aar=$1 classes_out=$2
  local name dir
  name=$(aar_name "$aar")
  dir=$AAR_DIR/$name
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ] || [ ! -f "$classes_out/.aar-$name" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    local jar
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      # keep META-INF/services etc., drop the jar manifest (unzip warns when an -x pattern matches nothing)
      local excl=()
      unzip -l "$jar" META-INF/MANIFEST.MF >/dev/null 2>&1 && excl=(-x META-INF/MANIFEST.MF)
      unzip -qq -o "$jar" -d "$classes_out" "${excl[@]}"
    done
    touch "$dir/.unpacked" "$classes_out/.aar-$name"
  fi
}

declare -A IS_MAIN=()
for aar in "${MAIN_AARS[@]}"; do
  IS_MAIN[$aar]=1
  unpack_aar "$aar" "$CLASSES"
done
for aar in "${ALL_AARS[@]}"; do
  [ -n "${IS_MAIN[$aar]:-}" ] || unpack_aar "$aar" "$TEST_CLASSES"
done

# ---- aidl ---------------------------------------------------------------------------------
# Generated into a scratch dir and copied only when changed, so that javac's stale check
# does not recompile the module on every build.
if [ -d "$AIDL_SRC" ]; then
  AIDL_TMP=$TARGET/aidl-tmp
  rm -rf "$AIDL_TMP"
  mkdir -p "$AIDL_TMP"
  while IFS= read -r -d '' f; do
    # files that only declare 'parcelable Foo;' produce no Java
    if grep -qE '^[[:space:]]*(oneway[[:space:]]+)?interface[[:space:]]' "$f"; then
      "$AIDL" -I"$AIDL_SRC" -o"$AIDL_TMP" "$f"
    fi
  done < <(find "$AIDL_SRC" -name '*.aidl' -print0)
  (cd "$AIDL_TMP" && find . -name '*.java' -print0) | while IFS= read -r -d '' j; do
    if ! cmp -s "$AIDL_TMP/$j" "$GEN_AIDL/$j"; then
      mkdir -p "$(dirname "$GEN_AIDL/$j")"
      cp "$AIDL_TMP/$j" "$GEN_AIDL/$j"
    fi
  done
  rm -rf "$AIDL_TMP"
fi

# ---- aapt ---------------------------------------------------------------------------------
S_ARGS=(-S "$RES")
EXTRA_PKGS=()
# every <package>/R class that some AAR's code refers to (R classes are not inside an AAR's
# classes.jar: the app build generates them, with the app's final resource ids)
R_REFS=$TARGET/aar-r-refs.txt
: > "$R_REFS"
for aar in "${MAIN_AARS[@]}"; do
  dir=$AAR_DIR/$(aar_name "$aar")
  [ -f "$dir/classes.jar" ] || continue
  { unzip -p "$dir/classes.jar" | grep -aoE '[A-Za-z0-9_/]+/R\$[a-z]+' || true; } | sed 's#/R\$.*##' >> "$R_REFS"
done
sort -u -o "$R_REFS" "$R_REFS"
for aar in "${MAIN_AARS[@]}"; do
  dir=$AAR_DIR/$(aar_name "$aar")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    S_ARGS+=(-S "$dir/res")
  fi
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] || continue
  if grep -qxF "${pkg//.//}" "$R_REFS" && [[ " ${EXTRA_PKGS[*]} " != *" $pkg "* ]]; then
    EXTRA_PKGS+=("$pkg")
  fi
done

# assets: the app's first (first one wins on a clash), then each AAR's
A_ARGS=()
[ -d "$ASSETS" ] && A_ARGS+=(-A "$ASSETS")
for aar in "${MAIN_AARS[@]}"; do
  dir=$AAR_DIR/$(aar_name "$aar")
  [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ] && A_ARGS+=(-A "$dir/assets")
done
EXTRA_ARG=()
if [ ${#EXTRA_PKGS[@]} -gt 0 ]; then
  EXTRA_ARG=(--extra-packages "$(IFS=:; echo "${EXTRA_PKGS[*]}")")
fi

# skip aapt when nothing changed since the last run
STAMP_INPUTS=("$MANIFEST" "$RES" "$TARGET/aar-main.txt" "$BASEDIR/build/android-prep.sh")
[ -d "$ASSETS" ] && STAMP_INPUTS+=("$ASSETS")
if [ -f "$RES_APK" ] && [ -f "$GEN_R/.stamp" ] && [ -z "$(find "${STAMP_INPUTS[@]}" -newer "$RES_APK" -print -quit)" ]; then
  echo "android-prep: resources up to date"
  exit 0
fi

rm -rf "$GEN_R"
mkdir -p "$GEN_R"
echo "android-prep: aapt: $(( ${#S_ARGS[@]} / 2 )) res dirs, $(( ${#A_ARGS[@]} / 2 )) asset dirs, R for ${EXTRA_PKGS[*]:-} $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)"
# -S order = priority: the app's res first, then AARs in Maven order (first match wins);
# --auto-add-overlay: resources only defined in later -S dirs are added, not rejected;
# --no-version-vectors: keep <vector> drawables as they are (no drawable-v21 copies);
# --extra-packages: one identical R.java per library package (same ids as the app's R).
"$AAPT" package -f -m \
  --auto-add-overlay \
  --no-version-vectors \
  -M "$MANIFEST" \
  "${S_ARGS[@]}" \
  "${A_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN_R" \
  "${EXTRA_ARG[@]}" \
  -F "$RES_APK"
touch "$GEN_R/.stamp"
