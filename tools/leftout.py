#!/usr/bin/env python3
"""Finds the closed set of sources that compile and writes the rest into pom.xml as left out.

javac compiles whatever an included file refers to, so the build's set must be closed: this compiles
src/main/java + stubs/src/main/java (+ the R classes of a link) with javac, drops every file with an
error, and repeats until nothing fails. The dropped files go between the LEFT-OUT markers of pom.xml,
grouped by the reason of their first error (the missing class, package or member, or the left-out file
they need). usage: tools/leftout.py <R sources dir> <class path>
"""
import collections, os, re, subprocess, sys, tempfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
roots = [os.path.join(base, 'src/main/java'), os.path.join(base, 'stubs/src/main/java')]
rdir, cp = sys.argv[1], sys.argv[2]

def rel(path):
    for r in roots + [os.path.join(base, 'src/test/java')]:
        if path.startswith(r + '/'):
            return path[len(r) + 1:]
    return None

def java_files(*dirs):
    return sorted(os.path.join(d, f) for r in dirs for d, _, fs in os.walk(r) for f in fs if f.endswith('.java'))

files = java_files(*roots)
rfiles = java_files(rdir)
err = re.compile(r'^(/.*?\.java):\d+: error: (.*)$')
tmp = tempfile.mkdtemp()

def closed_set(files, extra, cp, out_dir):
  keep, reason, rounds = set(files), {}, 0
  while True:
    rounds += 1
    with open(os.path.join(tmp, 'src'), 'w') as f:
        f.write('\n'.join(sorted(keep) + extra))
    out = subprocess.run(['javac', '-J-Xmx6g', '-d', out_dir, '-cp', cp, '-proc:none', '-nowarn',
                          '-Xmaxerrs', '1000000', '-encoding', 'UTF-8', '@' + os.path.join(tmp, 'src')],
                         capture_output=True, text=True).stderr.splitlines()
    bad = {}
    for i, line in enumerate(out):
        m = err.match(line)
        if not m or m.group(1) not in keep or m.group(1) in bad:
            continue
        msg = m.group(2)
        sym = next((l.strip() for l in out[i + 1:i + 4] if l.strip().startswith('symbol:')), '')
        if msg.startswith('cannot find symbol') and sym:
            s = sym.split(':', 1)[1].strip()
            left = [f for f in reason if os.path.basename(f) == s.split()[-1] + '.java']
            msg = ('needs left-out ' + rel(left[0])[:-5].replace('/', '.')) if left else 'missing ' + s
        elif msg.startswith('package ') and msg.endswith('does not exist'):
            pkg = msg.split()[1]
            msg = 'missing package ' + pkg
        bad[m.group(1)] = msg
    print('round %d: %d files with errors, %d kept' % (rounds, len(bad), len(keep) - len(bad)), file=sys.stderr)
    if not bad:
        if any(err.match(l) for l in out) or any(': error:' in l for l in out):
            print('\n'.join(out[:40]), file=sys.stderr); sys.exit('leftout: errors outside the sources')
        break
    for f, msg in bad.items():
        keep.discard(f); reason[f] = msg
  return keep, reason

keep, reason = closed_set(files, rfiles, cp, os.path.join(tmp, 'cls'))
# tests compile against the kept classes; a test that needs a left-out class is left out too
tests = java_files(os.path.join(base, 'src/test/java'))
tkeep, treason = closed_set(tests, [], os.path.join(tmp, 'cls') + ':' + cp, os.path.join(tmp, 'tcls'))

groups = collections.defaultdict(list)
for f, msg in reason.items():
    groups[re.sub(r'\s+', ' ', msg).replace('--', '-')].append(rel(f))
lines = []
for msg in sorted(groups, key=lambda k: (-len(groups[k]), k)):
    lines.append('            <!-- %s -->' % msg)
    lines += ['            <exclude>%s</exclude>' % p.replace('$$', '*') for p in sorted(groups[msg])]  # Maven reads $$ as $
pom = open(os.path.join(base, 'pom.xml')).read()
a, b = '<!-- LEFT-OUT BEGIN (written by tools/leftout.py) -->\n', '<!-- LEFT-OUT END -->'
pom = pom[:pom.index(a) + len(a)] + ''.join(l + '\n' for l in lines) + pom[pom.index(b):]
a, b = '<!-- LEFT-OUT TESTS BEGIN -->\n', '<!-- LEFT-OUT TESTS END -->'
tl = ['            <!-- %s -->\n            <testExclude>%s</testExclude>\n' % (re.sub(r'\s+', ' ', m).replace('--', '-'), rel(f))
      for f, m in sorted(treason.items())]
pom = pom[:pom.index(a) + len(a)] + ''.join(tl) + pom[pom.index(b):]
open(os.path.join(base, 'pom.xml'), 'w').write(pom)
print('leftout: %d of %d files compile, %d left out in %d groups; %d of %d tests compile' % (len(keep), len(files), len(reason), len(groups), len(tkeep), len(tests)))
