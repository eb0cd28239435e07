#!/usr/bin/env bash
# Unpacks the support AARs that Maven copied to target/aar (classes into target/classes),
# then has aapt make R for the app's packages and the AARs' own, and the resource package
# that Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r"
APP_PKGS="gnnt.MEBS.FrameWork gnnt.MEBS.HttpTrade gnnt.MEBS.JSBridge gnnt.MEBS.QuotationF.zhyh gnnt.MEBS.Sale.m6 gnnt.MEBS.TransactionManagement.zhyh gnnt.MEBS.bankinterfacem6.zhyh gnnt.MEBS.gnntUtil gnnt.MEBS.gnntview gnnt.MEBS.newsprodamation.zhyh gnnt.MEBS.shareSDK"
pkgs=$(echo $APP_PKGS | tr ' ' ':')
res_args=()
for aar in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$pkgs"
