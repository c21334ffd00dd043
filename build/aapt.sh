#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path (androidx.test's
# on the test class path only) and runs Debian's aapt to make R and target/resources.ap_.
set -e
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $framework ]; then
    echo "aapt or framework-res.apk is missing: apt-get install -y aapt android-framework-res unzip" >&2
    exit 1
fi
res=()
packages=()
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    case $aar in target/aar/androidx.test.*) classes=target/test-classes ;; *) classes=target/classes ;; esac
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $classes; fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I $framework \
    -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)"
