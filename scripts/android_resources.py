#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): turns the AndroidX AARs copied to target/aar into class path
entries and links the app's resources with Debian's aapt.

  - each AAR's classes.jar and libs/*.jar go into target/classes (test-only AARs into target/test-aar-classes);
  - each AAR's res/ is copied with the few rewrites that Debian's aapt (Android 10) needs;
  - aapt writes R.java (app package and the library packages whose classes read their own R) and the
    resource APK; the manifest gets ${applicationId} filled in; javac compiles R into target/classes;
    all of this is skipped while the app's res/, the manifest and this script are unchanged;
  - Robolectric's com/android/tools/test_config.properties points at the manifest and the resource APK.

Usage: android_resources.py <target dir> <android-all jar>
"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

PACKAGE = "com.fenvovex.app"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
TEST_AARS = ("monitor-", "espresso-idling-resource-")
EXTRA_PACKAGES = [
    "androidx.activity", "androidx.appcompat", "androidx.appcompat.resources", "androidx.cardview",
    "androidx.constraintlayout.widget", "androidx.coordinatorlayout", "androidx.core", "androidx.drawerlayout",
    "androidx.fragment", "androidx.lifecycle.runtime", "androidx.lifecycle.viewmodel", "androidx.recyclerview",
    "androidx.savedstate", "androidx.startup", "androidx.transition", "androidx.viewpager2",
    "com.google.android.material",
]

target, android_all = sys.argv[1], sys.argv[2]
basedir = os.path.dirname(os.path.abspath(target))
aar_root = os.path.join(target, "aar")


def unpack_classes(aar_dir, out):
    os.makedirs(out, exist_ok=True)
    jars = [os.path.join(aar_dir, "classes.jar")] + glob.glob(os.path.join(aar_dir, "libs", "*.jar"))
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(out, [n for n in z.namelist() if not n.startswith("META-INF/")])


MACRO_DEF = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>')


def rewrite_res(src, dst, macros):
    """Copies one AAR's res/ with the rewrites Debian's aapt needs."""
    for dirpath, _, files in os.walk(src):
        rel = os.path.relpath(dirpath, src)
        os.makedirs(os.path.join(dst, rel), exist_ok=True)
        for f in files:
            s, d = os.path.join(dirpath, f), os.path.join(dst, rel, f)
            if not f.endswith(".xml"):
                shutil.copyfile(s, d)
                continue
            text = open(s, encoding="utf-8").read()
            text = MACRO_DEF.sub("", text)
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
            if rel.startswith("values"):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', text)
                text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
                text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                              r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
            else:
                text = re.sub(r'"@id/', '"@+id/', text)
            open(d, "w", encoding="utf-8").write(text)


def android_ids(kind):
    """Name -> id of android.R.<kind> in android-all (API 35), read with javap."""
    out = subprocess.run(["javap", "-constants", "-classpath", android_all, "android.R$" + kind],
                         capture_output=True, text=True, check=True).stdout
    return {m.group(1): int(m.group(2)) for m in re.finditer(r"int (\w+) = (-?\d+);", out)}


def framework_names(kind):
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x[0-9a-f]+ android:%s/(\w+)" % kind, out))


def extra_android_package(res_dirs, out_dir):
    """API-29 framework-res lacks some names newer AARs use (lStar, system_* colours): a tiny extra
    'android' package declares them with their API-35 ids."""
    used_attrs, used_colors = set(), set()
    for d in res_dirs:
        for path in glob.glob(os.path.join(d, "**", "*.xml"), recursive=True):
            t = open(path, encoding="utf-8").read()
            used_attrs |= set(re.findall(r'android:attr/(\w+)', t)) | set(re.findall(r'name="android:(\w+)"', t))
            used_attrs |= set(re.findall(r'\bandroid:(\w+)=', t))
            used_colors |= set(re.findall(r'@android:color/(\w+)', t))
    attrs = sorted(used_attrs - framework_names("attr"))
    colors = sorted(used_colors - framework_names("color"))
    ids_attr, ids_color = android_ids("attr"), android_ids("color")
    attrs = [a for a in attrs if a in ids_attr]
    colors = [c for c in colors if c in ids_color]
    res = os.path.join(out_dir, "res", "values")
    os.makedirs(res, exist_ok=True)
    with open(os.path.join(out_dir, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(res, "values.xml"), "w") as f:
        f.write("<resources>\n")
        for a in attrs:
            f.write('  <attr name="%s" format="float|reference|color|dimension|integer|string|boolean"/>\n' % a)
            f.write('  <public type="attr" name="%s" id="0x%08x"/>\n' % (a, ids_attr[a]))
        for c in colors:
            f.write('  <color name="%s">#ff808080</color>\n' % c)
            f.write('  <public type="color" name="%s" id="0x%08x"/>\n' % (c, ids_color[c]))
        f.write("</resources>\n")
    apk = os.path.join(out_dir, "extra-android.apk")
    subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(out_dir, "AndroidManifest.xml"),
                    "-S", os.path.join(out_dir, "res"), "-I", FRAMEWORK, "-F", apk], check=True)
    return apk


def main():
    classes, test_classes = os.path.join(target, "classes"), os.path.join(target, "test-aar-classes")
    for f in glob.glob(os.path.join(aar_root, "*.aar")):
        d = f[:-len(".aar")]
        if not os.path.isdir(d):
            with zipfile.ZipFile(f) as z:
                z.extractall(d)
    aars = sorted(d for d in glob.glob(os.path.join(aar_root, "*")) if os.path.isdir(d))
    stamp = os.path.join(target, "aar-classes.stamp")
    if not os.path.exists(stamp) or not os.path.isdir(classes):
        for d in aars:
            unpack_classes(d, test_classes if os.path.basename(d).startswith(TEST_AARS) else classes)
        open(stamp, "w").close()

    app_res = os.path.join(basedir, "src", "main", "res")
    src_manifest = os.path.join(basedir, "src", "main", "AndroidManifest.xml")
    digest = hashlib.sha256()
    for path in sorted(glob.glob(os.path.join(app_res, "**", "*"), recursive=True)) + [src_manifest, __file__]:
        if os.path.isfile(path):
            digest.update(path.encode() + open(path, "rb").read())
    res_stamp = os.path.join(target, "resources.stamp")
    r_class = os.path.join(classes, *PACKAGE.split("."), "R.class")
    if os.path.exists(r_class) and os.path.exists(res_stamp) and open(res_stamp).read() == digest.hexdigest():
        return
    macros = {}
    for d in aars:
        for path in glob.glob(os.path.join(d, "res", "values*", "*.xml")):
            macros.update(MACRO_DEF.findall(open(path, encoding="utf-8").read()))
    res_root = os.path.join(target, "aar-res")
    shutil.rmtree(res_root, ignore_errors=True)
    lib_res = []
    for d in aars:
        if os.path.isdir(os.path.join(d, "res")) and not os.path.basename(d).startswith(TEST_AARS):
            out = os.path.join(res_root, os.path.basename(d))
            rewrite_res(os.path.join(d, "res"), out, macros)
            lib_res.append(out)

    extra_apk = extra_android_package(lib_res + [app_res], os.path.join(target, "extra-android"))

    manifest = os.path.join(target, "AndroidManifest.xml")
    text = open(src_manifest, encoding="utf-8").read()
    open(manifest, "w", encoding="utf-8").write(text.replace("${applicationId}", PACKAGE))

    r_dir, apk = os.path.join(target, "generated-sources", "r"), os.path.join(target, "resources.ap_")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
           "-S", app_res]
    for r in lib_res:
        cmd += ["-S", r]
    cmd += ["-I", FRAMEWORK, "-I", extra_apk, "-J", r_dir, "--extra-packages", ":".join(EXTRA_PACKAGES), "-F", apk]
    run = subprocess.run(cmd, capture_output=True, text=True)
    noise = ("ResourceType W", "Package not found for resource", "Entry identifier")
    print("".join(l for l in (run.stdout + run.stderr).splitlines(True) if not l.startswith(noise) and noise[1] not in l))
    if run.returncode:
        sys.exit("aapt failed")
    r_files = glob.glob(os.path.join(r_dir, "**", "R.java"), recursive=True)
    subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-d", classes] + r_files, check=True)

    cfg_dir = os.path.join(target, "generated-test-resources", "android", "com", "android", "tools")
    os.makedirs(cfg_dir, exist_ok=True)
    with open(os.path.join(cfg_dir, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (manifest, apk, PACKAGE))
    open(res_stamp, "w").write(digest.hexdigest())


main()
