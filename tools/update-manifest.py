#!/usr/bin/env python3
"""Declares in the manifest every activity, service and receiver class of the build.

Run from the project root after `mvn compile`. It reads the superclass chains of the compiled classes with javap and
rewrites the block between the GENERATED markers of src/main/AndroidManifest.xml. Entries that need more than a name
(launcher, intent filters, themes) are written by hand outside the block; classes named there are skipped.
"""
import os, re, subprocess, tempfile

classes = 'target/classes'
cp_file = os.path.join(tempfile.mkdtemp(), 'cp.txt')
subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=' + cp_file,
                '-DincludeScope=compile', '-DexcludeTypes=aar'], check=True)
cp = classes + ':' + open(cp_file).read().strip()
own = []
for dp, _, fs in os.walk('src/main/java'):
    for f in fs:
        if f.endswith('.java'):
            name = os.path.relpath(os.path.join(dp, f), 'src/main/java')[:-5].replace('/', '.')
            if os.path.exists(os.path.join(classes, name.replace('.', '/') + '.class')):
                own.append(name)
supers, abstract, public = {}, set(), set()
todo = list(own)
while todo:
    out = subprocess.run(['javap', '-cp', cp] + todo, capture_output=True, text=True).stdout
    todo = []
    for m in re.finditer(r'^(.*?)(class|interface) ([\w.$]+)(?:<.*?>)? extends ([\w.$]+)', out, re.M):
        mods, name, sup = m.group(1), m.group(3), m.group(4)
        supers[name] = sup
        if 'abstract' in mods: abstract.add(name)
        if 'public' in mods: public.add(name)
        if sup not in supers and sup not in todo and not sup.startswith('java.'):
            todo.append(sup)
kinds = {'android.app.Activity': 'activity', 'android.app.Service': 'service', 'android.content.BroadcastReceiver': 'receiver'}
def kind(c):
    while c in supers:
        c = supers[c]
        if c in kinds: return kinds[c]
    return None
manifest = open('src/main/AndroidManifest.xml').read()
start, end = '<!-- GENERATED: tools/update-manifest.py -->', '<!-- END GENERATED -->'
head, rest = manifest.split(start)
_, tail = rest.split(end)
by_hand = set(re.findall(r'android:name="([\w.$]+)"', head + tail))
pkg = 'com.xiaofeng.androidframework'
lines = []
for c in sorted(own):
    k = kind(c)
    short = c[len(pkg):] if c.startswith(pkg + '.') else c
    if k and c not in abstract and c in public and '$' not in c and c not in by_hand and short not in by_hand:
        lines.append('        <%s android:name="%s" />' % (k, short))
open('src/main/AndroidManifest.xml', 'w').write(head + start + '\n' + '\n'.join(lines) + '\n        ' + end + tail)
print(len(lines), 'components declared')
