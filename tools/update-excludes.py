#!/usr/bin/env python3
"""Finds the own Java files that compile together and writes the others into the pom's exclude list.

Run from the project root after `mvn -q generate-sources` (it needs target/aars and the R sources):
    python3 tools/update-excludes.py
It compiles src/main/java (less the files listed in tools/left-out.txt) with stubs/java and R, drops each
file javac reports an error in, and repeats until the rest compiles; then it rewrites the <excludes> block.
"""
import os, re, subprocess, sys, tempfile

root = os.getcwd()
src = 'src/main/java'
left_out = set()
if os.path.exists('tools/left-out.txt'):
    left_out = {l.split('#')[0].strip() for l in open('tools/left-out.txt') if l.split('#')[0].strip()}
cp_file = os.path.join(tempfile.mkdtemp(), 'cp.txt')
subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=' + cp_file,
                '-DincludeScope=compile', '-DexcludeTypes=aar'], check=True)
cp = open(cp_file).read().strip()
cp = 'target/classes:' + cp
def java_files(d):
    return sorted(os.path.relpath(os.path.join(p, f), d) for p, _, fs in os.walk(d) for f in fs if f.endswith('.java'))
fixed = [os.path.join('stubs/java', f) for f in java_files('stubs/java')] + \
        [os.path.join('target/generated-sources/r', f) for f in java_files('target/generated-sources/r')]
candidates = [f for f in java_files(src) if f not in left_out]
# class files of own sources left in target/classes by an earlier build must not stand in for their sources
for f in java_files(src):
    stem = os.path.join('target/classes', f[:-5])
    d = os.path.dirname(stem)
    if os.path.isdir(d):
        for c in os.listdir(d):
            if c == os.path.basename(stem) + '.class' or c.startswith(os.path.basename(stem) + '$'):
                os.remove(os.path.join(d, c))
out = tempfile.mkdtemp()
while True:
    files = fixed + [os.path.join(src, f) for f in candidates]
    with open(os.path.join(out, 'args'), 'w') as a:
        a.write('\n'.join(files))
    r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '-proc:none', '-implicit:none',
                        '-d', os.path.join(out, 'classes'), '-cp', cp, '-sourcepath', '', '@' + os.path.join(out, 'args')],
                       capture_output=True, text=True)
    bad = {os.path.relpath(m, src) for m in re.findall(r'^(\S+\.java):\d+: error:', r.stderr, re.M)}
    if r.returncode == 0:
        break
    stuck = [b for b in bad if b.startswith('..')]
    if stuck or not bad:
        sys.exit('cannot compile stubs/R or unparsed errors:\n' + '\n'.join(l for l in r.stderr.splitlines() if 'error' in l and not l.startswith(src))[:3000])
    candidates = [f for f in candidates if f not in bad]
    print(f'{len(bad)} failing, {len(candidates)} left', file=sys.stderr)
excluded = sorted(set(java_files(src)) - set(candidates))
pom = open('pom.xml').read()
# '$' does not match itself in Maven's patterns: '?' stands for it
block = ''.join('\n            <exclude>%s</exclude>' % f.replace('$', '?') for f in excluded)
pom = re.sub(r'(<excludes>\s*<!--[^>]*-->).*?(\s*</excludes>)', lambda m: m.group(1) + block + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'{len(candidates)} files compile, {len(excluded)} excluded')
