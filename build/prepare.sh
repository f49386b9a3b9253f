#!/usr/bin/env bash
# Unpacks the AARs onto the class path, gathers the assets, compiles the resources with aapt into R and the
# resource package Robolectric reads, and builds native-lib for this machine.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/native $T/aar-x
res=(); pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    out=$T/classes; case $(basename "$aar") in *.monitor-*|*.espresso-*) out=$T/test-classes;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out -x 'META-INF/*' 2>/dev/null; done
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
done
# The two fonts the code names are copies of a font this machine has (Debian's fonts-dejavu-core).
mkdir -p $T/assets/fonts
for f in GothamBook-Regular AlCgreSans-Regular; do cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf $T/assets/fonts/$f.ttf; done
assets=(-A $T/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "$extra"
if ls src/main/cpp/*.c >/dev/null 2>&1; then
  jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o $T/native/libnative-lib.so src/main/cpp/*.c
fi
