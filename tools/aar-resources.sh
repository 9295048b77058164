#!/usr/bin/env bash
# Called by the pom (exec-maven-plugin, phase generate-sources):
#
#   aar-resources.sh <project.basedir> <project.build.directory> <java.home> <framework-res.apk> <aapt>
#
# Needs bash, find, sed, sort, paste; unzip if installed (fast), else the JDK's jar tool; Debian's aapt (v1)
# and android-framework-res (framework-res.apk).
#
# Input : <build>/aar/main/*.aar  compile-scope AARs, copied there by maven-dependency-plugin:copy-dependencies
#         <build>/aar/test/*.aar  test-only AARs (androidx.test:monitor, espresso-idling-resource via Robolectric)
# Output: <build>/aar-unpacked/{main,test}/<aar file name>/   every AAR unpacked
#         <build>/classes       classes.jar + libs/*.jar of every main AAR, extracted (compile + test class path)
#         <build>/test-classes  classes.jar + libs/*.jar of every test AAR, extracted (test class path)
#         <build>/generated-sources/r/**/R.java   for the app package and the package of every main AAR
#         <build>/aapt/resources.ap_              resource apk that Robolectric loads (binary resources)
set -euo pipefail

basedir=$1
build=$2
java_home=$3
framework=$4
aapt=${5:-aapt}

if ! command -v "$aapt" >/dev/null 2>&1 || [ ! -f "$framework" ]; then
  echo "aar-resources.sh: needs '$aapt' and '$framework' (Debian: apt-get install -y aapt android-framework-res)" >&2
  exit 1
fi

manifest=$basedir/src/main/AndroidManifest.xml
unpacked=$build/aar-unpacked

extract() { # <zip file> <destination dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then
    unzip -qo "$1" -d "$2"
  else
    (cd "$2" && "$java_home/bin/jar" xf "$1")
  fi
}

for scope in main test; do
  if [ "$scope" = main ]; then classes=$build/classes; else classes=$build/test-classes; fi
  mkdir -p "$classes" "$build/aar/$scope"
  rm -rf "${unpacked:?}/$scope"
  mkdir -p "$unpacked/$scope"
  while read -r aar; do
    dir=$unpacked/$scope/$(basename "$aar" .aar)
    extract "$aar" "$dir"
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$j" ]; then extract "$j" "$classes"; fi
    done
  done < <(find "$build/aar/$scope" -maxdepth 1 -name '*.aar' | LC_ALL=C sort)
  rm -f "$classes/META-INF/MANIFEST.MF"
done

# aapt: the app's res first, then every AAR's res/ (as overlays); R.java for the app and all AAR packages
res_args=(-S "$basedir/src/main/res")
packages=()
while read -r m; do
  dir=$(dirname "$m")
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/^\(.*[[:space:]]\)\{0,1\}package="\([^"]*\)".*/\2/p' "$m" | head -n 1)
  if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done < <(find "$unpacked/main" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml | LC_ALL=C sort)

assets=()
if [ -d "$basedir/src/main/assets" ]; then assets=(-A "$basedir/src/main/assets"); fi
extra=()
if [ ${#packages[@]} -gt 0 ]; then
  extra=(--extra-packages "$(printf '%s\n' "${packages[@]}" | LC_ALL=C sort -u | paste -sd: -)")
fi

rm -rf "$build/generated-sources/r"
mkdir -p "$build/generated-sources/r" "$build/aapt"
"$aapt" package -f -m --auto-add-overlay \
  -M "$manifest" \
  "${res_args[@]}" \
  "${assets[@]}" \
  -I "$framework" \
  "${extra[@]}" \
  -J "$build/generated-sources/r" \
  -F "$build/aapt/resources.ap_"
