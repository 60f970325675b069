#!/usr/bin/env bash
# Recomputes build/left-out.txt: the largest set of sources that compiles. Starts from an empty list,
# compiles (main and tests), leaves out every file with an error and the files that use its types
# (build/closure.py), and repeats until the build compiles. Run from the repository root.
set -u
cd "$(dirname "$0")/.."
mvn -q -B initialize > /dev/null 2>&1
: > build/left-out.txt
for round in $(seq 1 25); do
  python3 build/prepare.py target > target/prepare.log 2>&1 || { grep -v '^$' target/prepare.log | head -20; exit 1; }
  mvn -B -o test-compile -Dexec.skip=true > target/compile.log 2>&1 && break
  grep '^\[ERROR\] /' target/compile.log | grep -oE "generated-(test-)?sources/(app|tests)/[^:]*\.(kt|java)" | sort -u | while read -r f; do
    rel=${f#*/*/}
    case "$f" in
      generated-test-sources/*) echo "src/test/java/$rel";;
      *) if [ -f "src/main/java/$rel" ]; then echo "src/main/java/$rel"; else echo "stubs/android/$rel"; fi;;
    esac
  done > target/bad.txt
  [ -s target/bad.txt ] || { grep ERROR target/compile.log | head; exit 1; }
  echo "round $round: $(wc -l < target/bad.txt) files with errors"
  python3 build/closure.py . build/left-out.txt target/bad.txt > /dev/null
done
{ echo "# Source files not in the build yet (repo-relative). They don't compile yet, mostly because"
  echo "# classes they need are still missing. Recompute with build/left-out.sh."
  grep -v '^#' build/left-out.txt | sort -u; } > target/left-out.tmp && mv target/left-out.tmp build/left-out.txt
echo "left out: $(grep -vc '^#' build/left-out.txt)"
