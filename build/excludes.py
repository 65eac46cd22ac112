#!/usr/bin/env python3
"""Finds the largest set of sources that compiles on its own and writes the rest into pom.xml's exclude list.

Run after `mvn generate-sources` (it compiles against target/generated-sources/r, the R that aapt2 makes):
  python3 build/excludes.py [classpath-file]
Each round compiles the included files with no source path; every file with an error leaves the set, so that no included
file uses an excluded one. Prints the list, and writes it between the BEGIN/END markers of pom.xml.
"""
import os, re, subprocess, sys, tempfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
cpfile = sys.argv[1] if len(sys.argv) > 1 else None
if not cpfile:
    cpfile = tempfile.mktemp()
    subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cpfile], check=True)
cp = open(cpfile).read().strip() + os.pathsep + 'target/aar-classes'


def sources(base):
    for dp, dn, fn in os.walk(base):
        for f in fn:
            if f.endswith('.java'):
                yield os.path.join(dp, f)


app = sorted(p for p in sources('src/main/java') if not re.search(r'(/R|\.\d+)\.java$', p))
fixed = sorted(sources('target/generated-sources/r')) + sorted(sources('stubs/java'))
included, out = set(app), tempfile.mkdtemp()
while True:
    with open(out + '/files', 'w') as f:
        f.write('\n'.join(fixed + sorted(included)))
    r = subprocess.run(['javac', '-d', out, '-cp', cp, '-sourcepath', '', '-implicit:none', '-proc:none', '-nowarn',
                        '-encoding', 'UTF-8', '--release', '17', '-Xmaxerrs', '100000', '@' + out + '/files'],
                       stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    bad = {os.path.relpath(m, root) for m in re.findall(r'^(\S+\.java):\d+: error', r.stdout, re.M)}
    if not bad:
        break
    if bad - included:
        sys.exit('errors outside the app sources:\n' + r.stdout[:5000])
    included -= bad
excluded = sorted(set(app) - included)
print('%d of %d app sources compile; excluded %d' % (len(included), len(app), len(excluded)))
pom = open('pom.xml').read()
lines = ''.join('            <exclude>%s</exclude>\n' % p[len('src/main/java/'):] for p in excluded)
pom = re.sub(r'(<!-- BEGIN not compiling yet[^\n]*\n).*?(<!-- END)', lambda m: m.group(1) + lines + '            ' + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
