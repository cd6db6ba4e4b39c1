#!/usr/bin/env python3
"""Grows the build: in a checkout (argv[1]), tries every file of excluded-sources.txt in the build
(except R$* and the duplicates kept out on purpose), and puts back on the list only those that don't
compile, until the rest compiles. Prints what came in; run mvn verify before committing."""
import re, shutil, subprocess, sys
root = sys.argv[1]
lst = root + '/src/build/excluded-sources.txt'
orig = open(lst).read().splitlines()
keep_always = [l for l in orig if l.startswith('#') or '$' in l or 'ToolHome.' in l or l.startswith('com/chad/') or l.endswith('Factory.kt') or l.endswith('Factory2.kt') or '.2.' in l]
candidates = [l for l in orig if l not in keep_always]
out = set()
for rnd in range(30):
    # no stale classes of an earlier build or round (kotlinc writes its classes even when javac then fails)
    shutil.rmtree(root + '/target/classes/com/milanix', ignore_errors=True)
    open(lst, 'w').write('\n'.join(keep_always + sorted(out)) + '\n')
    r = subprocess.run(['mvn', '-B', '-q', '-o', 'compile'], cwd=root, capture_output=True, text=True)
    bad = set(re.findall(r'selected-sources/([^:\[ ]+\.(?:java|kt))', r.stdout + r.stderr))
    print('round', rnd, 'rc', r.returncode, 'bad', len(bad), flush=True)
    if r.returncode == 0:
        break
    if not bad:
        print(r.stdout[-3000:]); break
    out |= bad
came = [c for c in candidates if c not in out]
print('came in:', len(came))
for c in came: print('  ', c)
