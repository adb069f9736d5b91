#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml): the sources to compile, the AAR libraries
# on the class path, and R with the resource package that Robolectric loads.
#   $1 build directory (target), $2 the app's package, $3 the list of files left out
set -euo pipefail
B=$1; PKG=$2; EXCLUDED=$3; ROOT=$(cd "$(dirname "$0")/.." && pwd)
cd "$ROOT"

# 1. src/main/java less the files listed in excluded.txt (one path a line, under src/main/java;
#    lines starting with # are comments)
rm -rf "$B/src-main"; mkdir -p "$B/src-main"
cp -r src/main/java/. "$B/src-main/"
if [ -f "$EXCLUDED" ]; then
  { grep -v -e '^\s*#' -e '^\s*$' "$EXCLUDED" || true; } | while read -r f; do rm -f "$B/src-main/$f"; done
fi

# 2. AARs: classes.jar (and libs/*.jar) into the output folders, resources kept for aapt
unpack() {  # $1 folder of .aar files, $2 classes folder
  mkdir -p "$2" "$B/aarx"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$B/aarx/$name"
    [ -f "$dir/.done" ] && continue
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g; s#"@id/#"@+id/#g'
    fi
    touch "$dir/.done"
  done
}
unpack "$B/aar" "$B/classes"
unpack "$B/test-aar" "$B/test-classes"

# 3. R and the resource package
args=(); pkgs=()
for aar in "$B"/aar/*.aar; do
  dir="$B/aarx/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$B/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
[ -d src/main/assets ] && args+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$B/generated-sources/r" -F "$B/resources.ap_"

# 4. Robolectric: the app's real resources and manifest
mkdir -p "$B/test-classes/com/android/tools"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$B" && pwd)/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=$PKG
PROPS
