#!/usr/bin/env bash
# Does for Maven what the Android Gradle plugin would: puts the classes of the AARs that
# maven-dependency-plugin copied into target/aar on the class path, compiles the app's and the AARs'
# resources with Debian's aapt into target/resources.ap_ and the libraries' R classes, and writes the
# test_config.properties through which Robolectric finds the manifest and the resource apk.
# Usage: aapt.sh <basedir> <build directory> <framework-res.apk>
set -euo pipefail
base=$1 target=$2 framework=$3
work=$target/aar/unpacked gen=$target/generated-sources/aapt
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

unpack_classes() { # aar directory, class output
  for jar in "$1/classes.jar" "$1"/libs/*.jar; do
    # unzip exits with 11 when the jar has no META-INF to leave out.
    [[ -f $jar ]] && { unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || (($? == 11)); }
  done
  return 0
}

res=() packages=()
for aar in "$target"/aar/main/*.aar; do
  dir=$work/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unpack_classes "$dir" "$target/classes"
  if [[ -s $dir/R.txt ]]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
  [[ -d $dir/res ]] || continue
  # aapt1 links against API 29 and reads none of the newer forms, so each AAR's res is rewritten;
  # android:lStar (API 31) becomes a local attr that keeps core's R field ColorStateListItem_android_lStar.
  rm -rf "$dir"/res/*-v31
  find "$dir/res" -name '*.xml' -exec sed -i -E \
    -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
    -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
    -e 's/<attr format="[^"]*"[[:space:]]+(name="android:)/<attr \1/g' \
    -e 's/"@id\//"@+id\//g' \
    -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' {} +
  res+=(-S "$dir/res")
done
for aar in "$target"/aar/test/*.aar; do
  [[ -f $aar ]] || continue
  dir=$work/test-$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unpack_classes "$dir" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$framework" --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"
# The committed R classes of these two packages hold the ids that public.xml pins.
rm -f "$gen/com/quaberix/app/R.java" "$gen/androidx/cardview/R.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.quaberix.app
EOF
