# Puts each AAR's classes where javac and Robolectric find them, and builds R and target/app.ap_ with aapt.
set -e
cd target
rm -rf aarx
for aar in aar/*/*.aar; do
  dir=aarx/$(basename "$aar" .aar)
  out=classes
  case "$aar" in aar/test/*) out=test-classes ;; esac
  mkdir -p "$dir" "$out"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
  [ "$out" = test-classes ] && continue
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  [ -s "$dir/R.txt" ] && packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res $res -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r -F app.ap_
