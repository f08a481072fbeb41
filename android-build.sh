#!/usr/bin/env bash
# Android resource step of the Maven build (there is no Gradle and no SDK here), run by exec-maven-plugin:
# unpacks the AARs that maven-dependency-plugin copied, rewrites their aapt2-style res for Debian's aapt v1,
# links them with the app's res in one aapt run (R for the app and every library package, and the resource
# apk that Robolectric reads), and puts each AAR's classes into target/classes.
# Usage: android-build.sh BASEDIR TARGETDIR PACKAGE
set -euo pipefail
base=$1 target=$2 pkg=$3
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] ||
    { echo "android-build.sh: needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2; exit 1; }

# aapt2 syntax that aapt v1 refuses: <id> tags, format= on redeclared android: attrs, forward @id references.
rewrite() {
    find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e \
        's/<id name=("[^"]*")\s*\/>/<item type="id" name=$1\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g'
    find "$1" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'
}

mkdir -p "$target/aar" "$target/classes"
res_dirs=() packages=()
# The support libraries first, so that the androidx copies of classes they share win.
for aar in $(ls "$target"/aar-files/*.aar | sort -t/ -k1,1 | awk '/\/(com\.android\.support|android\.arch)\./{print; next} {rest = rest $0 "\n"} END {printf "%s", rest}'); do
    name=$(basename "$aar" .aar) dir="$target/aar/$name"
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        [ -d "$dir/res" ] && rewrite "$dir/res"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
        done
        touch "$dir/.done"
    fi
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    # Support-library res clashes with androidx's; their R packages are still generated.
    case $name in com.android.support.*|android.arch.*) continue ;; esac
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_dirs+=(-S "$dir/res")
done

rm -rf "$target/app-res" && mkdir -p "$target/app-res" "$base/src/main/assets"
[ -d "$base/src/main/res" ] && cp -r "$base/src/main/res" "$target/app-res/"
mkdir -p "$target/app-res/res" && rewrite "$target/app-res/res"
extra=$(printf '%s\n' "${packages[@]}" | grep -vx "$pkg" | sort -u | paste -sd:)
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r" "$target/android"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -S "$target/app-res/res" "${res_dirs[@]}" \
    -A "$base/src/main/assets" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/android/resources.ap_" --extra-packages "$extra"

conf="$target/generated-test-resources/android/com/android/tools"
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/android/resources.ap_
android_custom_package=$pkg
EOF
