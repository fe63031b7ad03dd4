# Unpacks each AAR into the class path and compiles the app's and the AARs' resources into R.
set -e
mkdir -p target/generated-sources/r target/classes
res=""; pk=""; assets=""
for f in target/aar/*.aar; do
  d=${f%.aar}; mkdir -p $d; (cd $d && jar xf ../$(basename $f))
  [ -f $d/classes.jar ] && (cd target/classes && jar xf ../../$d/classes.jar)
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pk="$pk:$p"
done
[ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "${pk#:}" $assets -F target/resources.ap_
