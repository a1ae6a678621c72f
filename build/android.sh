#!/usr/bin/env bash
# Called by Maven (generate-sources) from the project root. Unpacks the AARs that
# maven-dependency-plugin copied into target/aars, puts their classes on the class path,
# makes R with aapt, and writes the file through which Robolectric finds the app.
set -euo pipefail
aars=target/aars
res=()
packages=()
for aar in "$aars"/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    name=$(basename "$dir")
    # Robolectric's own AARs belong to the tests only.
    case "$name" in
        androidx.test*) classes=target/test-classes ;;
        *) classes=target/classes ;;
    esac
    mkdir -p "$classes"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$classes"
    fi
    case "$name" in androidx.test*) continue ;; esac
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
    fi
    # Library code reads its own R class, so aapt makes one for each library with resources.
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$extra"
mkdir -p target/test-classes/com/android/tools
{
    echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
    echo "android_resource_apk=$PWD/target/resources.ap_"
    echo "android_custom_package=com.wallpaper.pubg"
} > target/test-classes/com/android/tools/test_config.properties
