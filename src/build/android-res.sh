#!/bin/bash
# Android resource/AAR step of the Maven build (run by maven-antrun-plugin); needs bash, unzip, aapt,
# android-framework-res.   usage: android-res.sh main|test <basedir> <builddir>
#  main: 1. unpack target/aar-files/*.aar (put there by maven-dependency-plugin) to target/aar/<name>/,
#           their classes.jar (+ libs/*.jar) into target/classes; strip aapt2-only syntax from their res/
#        2. pinned ids: read src/main/java/<app pkg>/R$<type>*.java (fixed ids, excluded from compiling),
#           write target/generated-res/values/ids.xml (defines each pinned id) and, after a first aapt pass
#           that lists the defined symbols, public.xml for each pinned name that is defined
#        3. aapt 1: app res + generated res + AAR res -> target/generated-sources/r/<app pkg>/R.java,
#           target/R.txt and target/resources.ap_ (Robolectric's android_resource_apk, with assets)
#        4. one R.java per AAR package, holding the symbols of that AAR's R.txt with the final ids
#  test: classes of target/aar-test-files/*.aar (androidx.test:monitor ...) into target/test-classes
set -euo pipefail
MODE=$1; BASE=$2; OUT=$3
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml

classes_into() {  # <unpacked aar dir> <dest>
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
}
pkg_of() { tr '\n' ' ' < "$1" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p'; }

if [ "$MODE" = test ]; then
  mkdir -p "$OUT/test-classes"
  for a in "$OUT"/aar-test-files/*.aar; do
    [ -f "$a" ] || continue
    [ -e "$OUT/aar-files/$(basename "$a")" ] && continue   # already in target/classes
    d="$OUT/aar-test/$(basename "$a" .aar)"; rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    classes_into "$d" "$OUT/test-classes"
  done
  exit 0
fi

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install android-framework-res" >&2; exit 1; }

# 1. AARs
mkdir -p "$OUT/classes"; rm -rf "$OUT/aar"; mkdir -p "$OUT/aar"; : > "$OUT/aar/r-symbols.txt"
libres=(); pkgs=()
for a in "$OUT"/aar-files/*.aar; do
  [ -f "$a" ] || continue
  d="$OUT/aar/$(basename "$a" .aar)"; mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  classes_into "$d" "$OUT/classes"
  if [ -d "$d/res" ]; then
    # aapt2-only forms that aapt 1 rejects: a format on a framework attr inside declare-styleable,
    # and the <id name=".."/> shorthand
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
      -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' \
      -e 's/<id name="([^"]*)" *\/>/<item type="id" name="\1"\/>/g' {} +
    libres+=(-S "$d/res")
  fi
  p=$(pkg_of "$d/AndroidManifest.xml")
  if [ -n "$p" ]; then
    if [ -f "$d/R.txt" ]; then echo "$p $d/R.txt" >> "$OUT/aar/r-symbols.txt"; else pkgs+=("$p"); fi
  fi
done

# SmartRefreshLayout 2.x is built on the old support library: point it at androidx
python3 "$BASE/src/build/jetify.py" "$OUT/classes/com/scwang/smart"

# 2. pinned ids from R$<type>*.java
APP_PKG=$(pkg_of "$MANIFEST")
GENRES=$OUT/generated-res; rm -rf "$GENRES"; mkdir -p "$GENRES/values"
pinned=$OUT/pinned-ids.txt   # lines: type name 0x7fTTEEEE
: > "$pinned"
for f in "$BASE/src/main/java/${APP_PKG//.//}"/R\$*.java; do
  [ -f "$f" ] || continue
  t=$(basename "$f" .java); t=${t#R\$}; t=${t%%.*}
  sed -n -E 's/.*static final int ([A-Za-z0-9_]+) *= *(0[xX][0-9a-fA-F]+|[0-9]+) *;.*/\1 \2/p' "$f" |
    while read -r n v; do printf '%s %s 0x%08x\n' "$t" "$n" "$((v))"; done >> "$pinned"
done
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  awk '$1=="id"{printf "  <item type=\"id\" name=\"%s\"/>\n", $2}' "$pinned"
  echo '</resources>'; } > "$GENRES/values/ids.xml"
AAPT=(aapt package -m --auto-add-overlay -M "$MANIFEST" -I "$FW" -S "$BASE/src/main/res" -S "$GENRES" "${libres[@]}")
if [ -s "$pinned" ]; then
  sym=$OUT/aapt-pass1; rm -rf "$sym" "$OUT/pinned-undefined.txt"; mkdir -p "$sym/java"
  "${AAPT[@]}" -J "$sym/java" --output-text-symbols "$sym"
  awk 'NR==FNR{ if ($1=="int") def[$2" "$3]=1; next }
       FNR==1{ print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" }
       { if (($1" "$2) in def) printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $2, $3;
         else { print > undef; miss++ } }
       END{ print "</resources>"
            if (miss) printf "%d pinned names are defined in no res/ and were left out: see %s\n", miss, undef > "/dev/stderr" }' \
    undef="$OUT/pinned-undefined.txt" "$sym/R.txt" "$pinned" > "$GENRES/values/public.xml"
fi

# 3. final aapt pass: R.java of the app package (and of AARs without R.txt), R.txt, apk
rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
# packages whose R the code imports for the app's own resources get a full copy of the app's R
pkgs+=(com.milanix.epwk_lib com.milanix.weike.android io.rong.imkit io.rong.libcore cn.jpush.client.android
       com.scwang.smartrefresh.layout)
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
"${AAPT[@]}" "${assets[@]}" -f -J "$OUT/generated-sources/r" ${extra:+--extra-packages "$extra"} \
  --output-text-symbols "$OUT" -F "$OUT/resources.ap_"

# 4. R class of each AAR package: only the symbols its AAR(s) list in R.txt, with the app's final
#    values (what --extra-packages would give, without a full copy of every symbol per package)
for p in $(awk '{print $1}' "$OUT/aar/r-symbols.txt" | sort -u); do
  [ "$p" = "$APP_PKG" ] && continue
  dir="$OUT/generated-sources/r/${p//.//}"; mkdir -p "$dir"
  awk -v pkg="$p" '
    FNR==NR { k=$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k]=v; isarr[k]=($1=="int[]"); next }
    { k=$2" "$3
      if (!(k in val)) { miss++; next }
      if (k in seen) next
      seen[k]=1; t=$2
      if (!(t in body)) order[++nt]=t
      v=val[k]
      if (isarr[k]) { gsub(/[{}]/, "", v); line="public static final int[] " $3 " = {" v "};" }
      else line="public static final int " $3 " = " v ";"
      body[t]=body[t] "    " line "\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (i=1; i<=nt; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}"
          if (miss) printf "R of %s: %d symbols of its R.txt are not in the merged table\n", pkg, miss > "/dev/stderr" }' \
    "$OUT/R.txt" $(awk -v p="$p" '$1==p{print $2}' "$OUT/aar/r-symbols.txt") > "$dir/R.java"
done
