#!/usr/bin/env bash
# Makes R.java and the compiled resources with Debian's aapt from src/main/res and each unpacked AAR's res/,
# puts each AAR's classes.jar into target/classes, and tells Robolectric where the resources are.
set -euo pipefail
target=$(realpath -m "${1:-target}")
base=$(pwd)
aars=$target/aars
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=() packages=()
for file in "$aars"/*.aar; do
    aar=${file%.aar}
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && (cd "$target/classes" && unzip -qo "$aar/classes.jar" -x 'META-INF/*')
    for jar in "$aar"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$target/classes" && unzip -qo "$jar" -x 'META-INF/*')
    done
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res_args+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    ${extra:+--extra-packages "$extra"} -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.norlelix.worker
PROPS
