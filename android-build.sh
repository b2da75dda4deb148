#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the Support Library AARs that the initialize phase
# copied to target/aars onto the class paths, links the manifest, res/ and assets/ with aapt
# (R.java for the app and each library package, and the resource package) and writes
# Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")"
top=$(pwd)
out=$top/target
app=com.mivorio.dev518376.app501045
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/generated-sources/r" "$out/classes" "$out/test-classes/com/android/tools"

res=()
packages=()
for scope in compile test; do
	dest=$out/classes
	[ "$scope" = test ] && dest=$out/test-classes
	for aar in "$out/aars/$scope"/*.aar; do
		[ -e "$aar" ] || continue
		dir=$out/aar/$(basename "$aar" .aar)
		mkdir -p "$dir"
		(cd "$dir" && jar xf "$aar")
		for lib in "$dir"/classes.jar "$dir"/libs/*.jar; do
			[ -e "$lib" ] && (cd "$dest" && jar xf "$lib")
		done
		if [ "$scope" = compile ] && [ -d "$dir/res" ]; then
			res+=(-S "$dir/res")
		fi
		if [ "$scope" = compile ] && [ -s "$dir/R.txt" ]; then
			packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
		fi
	done
done
rm -rf "$out/classes/META-INF" "$out/test-classes/META-INF"

aapt package -f -m --auto-add-overlay \
	-M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
	-I /usr/share/android-framework-res/framework-res.apk \
	--custom-package "$app" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
	-J "$out/generated-sources/r" -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=$app
EOF
