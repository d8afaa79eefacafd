#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): stands in for the Android Gradle plugin.

Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes in
target/classes, packs the app's and the libraries' resources with Debian's aapt (v1) into
target/resources.ap_ (which Robolectric loads) and compiles the R classes into target/classes.
"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

base, target = sys.argv[1], sys.argv[2]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
classes = os.path.join(target, "classes")
resout = os.path.join(target, "res")
os.makedirs(classes, exist_ok=True)

aars = sorted(glob.glob(os.path.join(target, "aars", "*.aar")))
app_res = os.path.join(base, "src", "main", "res")
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")

digest = hashlib.sha1()
for path in aars + [manifest] + sorted(glob.glob(app_res + "/**/*", recursive=True)) + [__file__]:
    if os.path.isfile(path):
        digest.update(os.path.relpath(path, base).encode())
        digest.update(open(path, "rb").read())
stamp = os.path.join(target, "android_prepare.stamp")
if os.path.exists(stamp) and open(stamp).read() == digest.hexdigest() \
        and os.path.exists(os.path.join(classes, "cas", "com", "br", "controlecas", "R.class")):
    sys.exit(0)


def extract(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith("/") or re.match(r"META-INF/.*\.(SF|RSA|DSA)$", name) or name == "META-INF/MANIFEST.MF":
                continue
            out = os.path.join(dest, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(z.read(name))


def declared_ids(folder):
    """Every id a resource folder names, so that aapt v1 knows those used before their @+id."""
    ids = set()
    for path in glob.glob(folder + "/*/*.xml"):
        ids.update(re.findall(r'"@\+?id/([A-Za-z0-9_.]+)"', open(path, encoding="utf-8").read()))
    if ids:
        os.makedirs(os.path.join(folder, "values"), exist_ok=True)
        with open(os.path.join(folder, "values", "zz_ids_declared.xml"), "w") as f:
            f.write("<resources>\n" + "".join('  <item type="id" name="%s"/>\n' % i for i in sorted(ids)) + "</resources>\n")


def fix_values(folder):
    for path in glob.glob(folder + "/values*/*.xml"):
        text = open(path, encoding="utf-8").read()
        new = re.sub(r"<id name=", '<item type="id" name=', text)
        new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", new)
        new = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r"\1", new)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


shutil.rmtree(resout, ignore_errors=True)
res_dirs, packages = [], []
for aar in aars:
    name = os.path.basename(aar)[:-4]
    unpacked = os.path.join(target, "aar", name)
    if not os.path.isdir(unpacked):
        with zipfile.ZipFile(aar) as z:
            z.extractall(unpacked)
    for jar in [os.path.join(unpacked, "classes.jar")] + glob.glob(os.path.join(unpacked, "libs", "*.jar")):
        if os.path.exists(jar):
            extract(jar, classes)
    res = os.path.join(unpacked, "res")
    if os.path.isdir(res) and os.listdir(res):
        copy = os.path.join(resout, name)
        shutil.copytree(res, copy)
        fix_values(copy)
        declared_ids(copy)
        res_dirs.append(copy)
        packages.append(re.search(r'package="([^"]+)"', open(os.path.join(unpacked, "AndroidManifest.xml")).read()).group(1))

# The app's resources: aapt v1 has no res/navigation, so the graphs go to xml/ on the copy.
app_copy = os.path.join(resout, "app")
shutil.copytree(app_res, app_copy)
graphs = []
if os.path.isdir(os.path.join(app_copy, "navigation")):
    os.makedirs(os.path.join(app_copy, "xml"), exist_ok=True)
    for path in glob.glob(os.path.join(app_copy, "navigation", "*.xml")):
        graphs.append(os.path.basename(path)[:-4])
        shutil.move(path, os.path.join(app_copy, "xml"))
    os.rmdir(os.path.join(app_copy, "navigation"))
for path in glob.glob(app_copy + "/*/*.xml"):
    text = open(path, encoding="utf-8").read()
    if "@navigation/" in text:
        open(path, "w", encoding="utf-8").write(text.replace("@navigation/", "@xml/"))
fix_values(app_copy)
declared_ids(app_copy)

gen = os.path.join(target, "generated-r")
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-S", app_copy]
for d in res_dirs:
    cmd += ["-S", d]
assets = os.path.join(base, "src", "main", "assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
cmd += ["-I", FRAMEWORK, "--extra-packages", ":".join(sorted(set(packages))), "-J", gen,
        "-F", os.path.join(target, "resources.ap_")]
subprocess.run(cmd, check=True)

# R.navigation: the graphs' ids under the name the code uses.
app_r = os.path.join(gen, "cas", "com", "br", "controlecas", "R.java")
text = open(app_r).read()
nav = "    public static final class navigation {\n" + "".join(
    "        public static final int %s = R.xml.%s;\n" % (g, g) for g in graphs) + "    }\n"
text = text[:text.rindex("}")] + nav + "}\n"
open(app_r, "w").write(text)

sources = glob.glob(gen + "/**/*.java", recursive=True)
subprocess.run(["javac", "-J-Xmx2g", "-nowarn", "-encoding", "UTF-8", "-d", classes] + sources, check=True)
open(stamp, "w").write(digest.hexdigest())
