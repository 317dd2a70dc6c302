#!/bin/bash
# Links the SDK's resources, the AARs' resources and the example game's manifest with Debian's aapt
# into the resource apk that Robolectric reads, writes the R classes the AARs' code calls, puts the
# AARs' classes where the compile and test class paths see them, and writes Robolectric's config.
set -e
base="$1"
t="$base/target"
aars="$t/aars"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/generated-sources/r" "$t/classes/com/android/tools"
res=()
pkgs=()
for aar in "$aars"/*.aar; do
    d="${aar%.aar}"
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
        rm -rf "$d"
        unzip -qo "$aar" -d "$d"
        # Debian's aapt reads <id name="x"/> only in its older form, <item type="id" name="x"/>.
        find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*(/>|></id>)#<item type="id" name="\1"/>#g' {} +
    fi
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && [ -s "$d/R.txt" ] && pkgs+=("$pkg")
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
    done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/example/AndroidManifest.xml" -S "$base/example/res" -S "$base/src/main/res" "${res[@]}" \
    -I "$framework" -J "$t/generated-sources/r" ${extra:+--extra-packages "$extra"} \
    -F "$t/resources.ap_"
cat > "$t/classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$base/example/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_resource_apk=$t/resources.ap_
EOT
