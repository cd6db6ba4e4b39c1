#!/usr/bin/env python3
# git merge driver for src/build/excluded-sources.txt: both sides only remove lines (files that came
# into the build); keep a base line only if neither side removed it, and keep lines either side added.
import sys
base, ours, theirs = (open(p, encoding='utf-8').read().splitlines() for p in sys.argv[1:4])
b, t = set(base), set(theirs)
out = [l for l in ours if (l in t) or (l not in b)]
o = set(ours)
out += [l for l in theirs if l not in b and l not in o]
open(sys.argv[2], 'w', encoding='utf-8').write('\n'.join(out) + '\n')
