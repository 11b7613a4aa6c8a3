#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the Android libraries (aars) on the
# classpath, renames the AndroidX lifecycle classes back to the android.arch names that support
# 28 uses, and has aapt make R.java and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/android
classes=target/classes
mkdir -p "$out/aars" "$classes" target/test-classes target/generated-sources/r

res_dirs=()
packages=()

# Unzips an aar's classes.jar and libs/*.jar into a classes folder.
unpack() {
    local aar=$1 into=$2 dir
    dir=$out/aars/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qq -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$into" > /dev/null 2>&1
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}

IFS=: read -r -a main_aars < "$out/main-aars.txt" || true
for aar in "${main_aars[@]}"; do unpack "$aar" "$classes"; done

IFS=: read -r -a test_aars < "$out/test-aars.txt" || true
for aar in "${test_aars[@]}"; do
    case ":$(cat "$out/main-aars.txt"):" in *":$aar:"*) ;; *) unpack "$aar" target/test-classes ;; esac
done

# AndroidX lifecycle 2.0.0 is lifecycle 1.1.1 under new names.
lifecycle=$out/lifecycle-classes
rm -rf "$lifecycle" && mkdir -p "$lifecycle"
for f in "$out"/lifecycle/*; do
    case "$f" in
        *.aar) unzip -qq -o -p "$f" classes.jar > "$out/lifecycle.jar"
               unzip -qq -o "$out/lifecycle.jar" -x 'META-INF/*' -d "$lifecycle" > /dev/null 2>&1 ;;
        *.jar) unzip -qq -o "$f" -x 'META-INF/*' -d "$lifecycle" > /dev/null 2>&1 ;;
    esac
done
java -cp "$(ls "$out"/asm/*.jar | paste -sd:)" scripts/RemapLifecycle.java "$lifecycle" "$classes"

pkg_list=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_dirs[@]}" \
    --extra-packages "$pkg_list" \
    -J target/generated-sources/r \
    -F target/gestor.ap_
