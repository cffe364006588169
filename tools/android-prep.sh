#!/usr/bin/env bash
# Pre-step run by Maven (exec-maven-plugin, phase generate-sources), after
# maven-dependency-plugin:copy-dependencies has copied every AAR into
# target/aars/main (compile/runtime scope) and target/aars/test (test scope).
#  1. unzips each AAR to target/aars/<scope>/<name>/ and puts its classes.jar (and
#     libs/*.jar) on the class path by unzipping it into target/classes (main AARs)
#     or target/test-classes (test-only AARs);
#  2. links the app's res/, the stand-ins' res (stubs/res) and every AAR's res/ with aapt v1
#     into target/aapt/resources.ap_ (+ R.txt), writing R.java for the app package, for the
#     stand-in packages named in stubs/r-packages.txt, and for every AAR package from its R.txt.
# usage: android-prep.sh <basedir> <build-dir> [framework-res.apk [its API level]]
# PREP_LINK_ONLY=1 skips step 1 (the AARs must have been exploded before).
set -euo pipefail
base=$1
out=$2
fw=${3:-/usr/share/android-framework-res/framework-res.apk}
max_api=${4:-29}   # API level of $fw
aars=${PREP_AARS:-$out/aars}
gen=$out/generated-sources/r
apdir=$out/aapt

command -v aapt >/dev/null || { echo "android-prep: aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-prep: unzip not found (apt-get install unzip)" >&2; exit 1; }
[ -f "$fw" ] || { echo "android-prep: $fw missing (for the default: apt-get install android-framework-res)" >&2; exit 1; }

# AAR res/ is written for aapt2; rewrite what aapt v1 rejects:
#  <id name="x"/>                       -> <item type="id" name="x"/>
#  <attr format="f" name="android:a"/>  -> <attr name="android:a"/>  (no redefinition of framework attrs)
#  <dimen name="d">30%</dimen>          -> <item name="d" type="dimen" format="fraction">30%</item>
normalize_values() { # <res dir>
  [ -d "$1" ] || return 0
  # drop AAR resource dirs for API levels above the framework's; the defaults apply instead
  local q
  for q in "$1"/*-v[0-9]*; do
    [[ -d "$q" && "$q" =~ -v([0-9]+)$ ]] && (( BASH_REMATCH[1] > max_api )) && rm -rf "$q"
  done
  find "$1" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  # aapt v1 wants an id declared before a layout refers to it: declare every @+id of the AAR
  local ids declared
  ids=$(grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$1" --include='*.xml' | sed 's#@+id/##' | sort -u || true)
  declared=$(grep -rhoE '<item type="id" name="[^"]+"' "$1" --include='*.xml' | sed -E 's#.*name="([^"]+)"#\1#' | sort -u || true)
  mkdir -p "$1/values"
  { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
    comm -23 <(echo "$ids") <(echo "$declared") | sed '/^$/d; s#.*#    <item type="id" name="&"/>#'
    echo '</resources>'; } > "$1/values/aapt1-ids.xml"
}

explode() { # <dir with *.aar> <class dest>
  local root=$1 dest=$2 a d j
  mkdir -p "$dest"
  [ -d "$root" ] || return 0
  for a in "$root"/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}
    rm -rf "$d"; unzip -qo "$a" -d "$d"
    normalize_values "$d/res"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest"
    done
  done
  return 0
}
if [ -z "${PREP_LINK_ONLY:-}" ]; then
  explode "$aars/main" "$out/classes"
  explode "$aars/test" "$out/test-classes"
fi

# -S order = priority: app first, then the stand-ins, then the AARs (aapt v1: first match wins,
# --auto-add-overlay lets later dirs add new resources).
res_args=()
for r in "$base/src/main/res" "$base/stubs/res"; do
  [ -d "$r" ] && res_args+=(-S "$r")
done
for a in "$aars"/main/*.aar; do
  d=${a%.aar}
  # the old support library is there for its classes only (Glide 3); its res would clash with androidx's
  case ${d##*/} in support-*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
done
extra=()
[ -s "$base/stubs/r-packages.txt" ] && extra=(--extra-packages "$(grep -v '^#' "$base/stubs/r-packages.txt" | paste -sd:)")

rm -rf "$gen" "$apdir"
mkdir -p "$gen" "$apdir"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets[@]}" "${extra[@]}" \
  -I "$fw" \
  -J "$gen" --output-text-symbols "$apdir" \
  -F "$apdir/resources.ap_"

# a class the app's sources already hold (its Manifest.java of permission names) is not generated twice
(cd "$gen" && find . -name '*.java') | while read -r f; do
  if [ -f "$base/src/main/java/$f" ]; then rm -f "$gen/$f"; fi
done

# R.java for each AAR package that has an R.txt (its code reads <package>.R): the AAR's own
# symbols, with the ids of the app's linked R.txt (the way the Android Gradle plugin does it)
declare -A rtxt=()
for a in "$aars"/main/*.aar; do
  d=${a%.aar}
  [ -s "$d/R.txt" ] || continue
  pkg=$(grep -o '[[:space:]]package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/.*"\(.*\)"/\1/' || true)
  [ -n "$pkg" ] || { echo "android-prep: no package= in $d/AndroidManifest.xml, no R class made for it" >&2; continue; }
  rtxt[$pkg]+=" $d/R.txt"
done
missing=0
for pkg in "${!rtxt[@]}"; do
  dir=$gen/${pkg//.//}
  mkdir -p "$dir"
  # shellcheck disable=SC2086
  sort -u -k2,3 ${rtxt[$pkg]} | awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[key] = v; next }
    {
      key = $2 " " $3
      if (!(key in val)) { missing++; next }
      if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " val[key] ";\n"
    }
    END {
      print "/* generated by tools/android-prep.sh from R.txt */"
      print "package " pkg ";"
      print "public final class R {"
      print "  private R() {}"
      for (i = 1; i <= n; i++) {
        print "  public static final class " order[i] " {"
        print "    private " order[i] "() {}"
        printf "%s", body[order[i]]
        print "  }"
      }
      print "}"
      print missing + 0 > "/dev/stderr"
    }' "$apdir/R.txt" - > "$dir/R.java" 2> "$dir/missing.txt"
  missing=$(( missing + $(cat "$dir/missing.txt") ))
  rm -f "$dir/missing.txt"
done
echo "android-prep: linked $(( ${#res_args[@]} / 2 )) res dirs; R.java for the app + ${#rtxt[@]} AAR packages ($missing AAR symbols absent from the link); $apdir/resources.ap_"
