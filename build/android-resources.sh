#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and makes R and the resource apk with Debian's aapt.
# Usage: android-resources.sh <basedir> <build dir> <framework-res.apk>
set -euo pipefail
base=$1; target=$2; framework=$3
work=$target/android
mkdir -p "$work/aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # unpack <zip> <folder>
    mkdir -p "$2"
    if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

res_args=()
packages=()
for scope in main test; do
    [ -d "$target/aars/$scope" ] || continue
    out=$target/classes
    [ "$scope" = test ] && out=$target/test-classes
    for aar in "$target/aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$work/aars/$(basename "$aar" .aar)
        stamp=$dir/.unpacked
        if [ ! -e "$stamp" ] || [ "$aar" -nt "$stamp" ]; then
            rm -rf "$dir"
            unpack "$aar" "$dir"
            for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
                [ -e "$jar" ] && unpack "$jar" "$out"
            done
            touch "$stamp"
        fi
        if [ "$scope" = main ] && [ -d "$dir/res" ]; then
            res_args+=(-S "$dir/res")
            if [ -s "$dir/R.txt" ]; then
                packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
            fi
        fi
    done
done
rm -rf "$target/classes/META-INF/MANIFEST.MF" "$target/test-classes/META-INF/MANIFEST.MF"

packages+=(com.daltedex.dialer.base.baseutil)
extra=$(IFS=:; echo "${packages[*]}")
gen=$work/r-new
rm -rf "$gen" && mkdir -p "$gen"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
    --extra-packages "$extra" -J "$gen" -F "$work/resources.ap_"

# Rewrite the R sources only where they changed, so warm builds stay incremental.
(cd "$gen" && find . -name R.java) | while read -r f; do
    if ! cmp -s "$gen/$f" "$target/generated-sources/r/$f"; then
        mkdir -p "$(dirname "$target/generated-sources/r/$f")"
        cp "$gen/$f" "$target/generated-sources/r/$f"
    fi
done
