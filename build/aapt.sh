#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt: the app's res over the libraries' res (staged,
# with the two constructs aapt 10 cannot read rewritten) into one resource table, R classes for the
# app and each library package, and Robolectric's test_config.properties.
# Usage: aapt.sh <src/main> <target> <unpacked AAR folder>...
set -euo pipefail
main=$1 target=$2; shift 2
framework=/usr/share/android-framework-res/framework-res.apk
staged=$target/lib-res
rm -rf "$staged" "$target/generated-sources/r" && mkdir -p "$staged" "$target/generated-sources/r"
args=() packages=() n=0
for libs in "$@"; do
  for lib in "$libs"/*/; do
    n=$((n + 1)) name=$n-$(basename "$lib")
    if [ -d "$lib/res" ]; then
      cp -r "$lib/res" "$staged/$name"
      find "$staged/$name" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' \
        -e 's#<attr name="android:lStar"\s*/>#<attr format="float" name="android_lStar"/>#g'
      args+=(-S "$staged/$name")
    fi
    if [ -s "$lib/R.txt" ]; then
      packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"
config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$(realpath "$main/AndroidManifest.xml")
android_resource_apk=$(realpath "$target/resources.ap_")
android_custom_package=click.yourmom.vpn
PROPS
