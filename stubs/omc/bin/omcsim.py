# Stand-in for the omc compiler used by the IDE's OMCProxy: flattening, checkModel, buildModel and the simulation runner.
# Run as `python3 omcsim.py Model` in the build directory, it reads the flat model from Model.exe and the
# parameters from Model_init.txt, and writes Model_res.plt.
import json
import math
import os
import sys

FUNCS = {'sin': 'math.sin', 'cos': 'math.cos', 'tan': 'math.tan', 'asin': 'math.asin', 'acos': 'math.acos',
         'atan': 'math.atan', 'atan2': 'math.atan2', 'sinh': 'math.sinh', 'cosh': 'math.cosh', 'tanh': 'math.tanh',
         'exp': 'math.exp', 'log': 'math.log', 'log10': 'math.log10', 'sqrt': 'math.sqrt', 'abs': 'abs',
         'sign': '_sign', 'min': 'min', 'max': 'max', 'floor': 'math.floor', 'ceil': 'math.ceil',
         'integer': 'math.floor', 'noEvent': '', 'smooth': '_smooth', 'mod': '_mod', 'div': '_div'}
MODEL_MARK = "<<'END_OF_MODEL'\n"
# the first five lines of Model_init.txt: the buildModel options, named as OMCProxy names them, with their defaults
OPTIONS = (('startTime', '0.0'), ('stopTime', '1.0'), ('numberOfIntervals', '500'), ('tolerance', '1e-06'),
           ('method', 'dassl'))


class FlatError(Exception):
    pass


def _sign(x):
    return (x > 0) - (x < 0)


def _smooth(order, x):
    return x


def _mod(a, b):
    return a - math.floor(a / b) * b


def _div(a, b):
    return float(int(a / b))


# ---------------------------------------------------------------------- expressions
def expr_str(e):
    k = e[0]
    if k == 'num':
        return repr(e[1])
    if k == 'str':
        return '"%s"' % e[1]
    if k == 'bool':
        return 'true' if e[1] else 'false'
    if k == 'ref':
        return e[1]
    if k == 'call':
        return '%s(%s)' % (e[1], ', '.join([expr_str(a) for a in e[2]] + ['%s=%s' % (n, expr_str(a)) for n, a in e[3]]))
    if k == 'arr':
        return '{%s}' % ', '.join(expr_str(a) for a in e[1])
    if k == 'bin':
        return '(%s %s %s)' % (expr_str(e[2]), e[1], expr_str(e[3]))
    if k == 'un':
        return '(%s%s%s)' % (e[1], ' ' if e[1] == 'not' else '', expr_str(e[2]))
    if k == 'if':
        return '(if %s then %s else %s)' % (expr_str(e[1]), expr_str(e[2]), expr_str(e[3]))
    raise FlatError('unsupported expression')


def py(e, names):
    """Python source of expression e; the variables it reads are added to names."""
    k = e[0]
    if k == 'num':
        return repr(e[1])
    if k == 'bool':
        return repr(e[1])
    if k == 'ref':
        if e[1] == 'time':
            return "v['time']"
        names.add(e[1])
        return 'v[%r]' % e[1]
    if k == 'call':
        if e[1] in ('der', 'pre'):
            if len(e[2]) != 1 or e[2][0][0] != 'ref':
                raise FlatError('%s() of an expression is not supported by the stand-in.' % e[1])
            n = '%s(%s)' % (e[1], e[2][0][1])
            names.add(n)
            return 'v[%r]' % n
        if e[1] not in FUNCS or e[3]:
            raise FlatError('function %s is not supported' % e[1])
        return '%s(%s)' % (FUNCS[e[1]], ', '.join(py(a, names) for a in e[2]))
    if k == 'bin':
        op = {'^': '**', 'and': 'and', 'or': 'or', '==': '==', '<>': '!='}.get(e[1], e[1])
        return '(%s %s %s)' % (py(e[2], names), op, py(e[3], names))
    if k == 'un':
        return '(%s %s)' % ('not' if e[1] == 'not' else e[1], py(e[2], names))
    if k == 'if':
        return '(%s if %s else %s)' % (py(e[2], names), py(e[1], names), py(e[3], names))
    raise FlatError('expression %s is not supported in equations' % expr_str(e))


# ---------------------------------------------------------------------- flattening
class Flat:
    def __init__(self):
        self.vars = {}        # name -> dict(kind, flow, binding, start, input)
        self.order = []
        self.eqs = []         # (lhs, rhs)
        self.ieqs = []
        self.connectors = {}  # instance path -> [(suffix, flow)]
        self.connects = []    # (a, side a, b, side b)


def mods_of(mod, scope):
    """Modification tree {name: [value expr or None, scope, {sub}]} of a parsed modification."""
    out = {}
    for a in mod.args if mod else []:
        if a.name:
            out = merge(out, arg_mod(a.name, a.mod, a.value, scope))
    return out


def arg_mod(name, mod, value, scope):
    head, _, rest = name.partition('.')
    if rest:
        return {head: [None, scope, arg_mod(rest, mod, value, scope)]}
    return {head: [value, scope, mods_of(mod, scope)]}


def merge(low, high):
    out = dict(low)
    for k, v in high.items():
        if k in out:
            lo = out[k]
            out[k] = [v[0] if v[0] is not None else lo[0], v[1] if v[0] is not None else lo[1], merge(lo[2], v[2])]
        else:
            out[k] = v
    return out


class Flattener:
    def __init__(self, session):
        self.s = session
        self.flat = Flat()

    def run(self, qname):
        c = self.s.find(qname)
        if c is None:
            raise FlatError('unknown class %s' % qname)
        if c.restriction in ('package', 'function', 'connector', 'type', 'record'):
            raise FlatError('%s is a %s: only models and blocks can be checked or simulated.' % (qname, c.restriction))
        if c.partial:
            raise FlatError('%s is partial: only a complete class can be checked or simulated.' % qname)
        self.instance(c, '', {}, True)
        self.connections()
        return self.flat

    def scope_names(self, c):
        names = set()
        for k in self.s.inheritance_chain(c):
            names.update(d.name for d in k.comps)
        return names

    def ren(self, e, prefix, names, c):
        k = e[0]
        if k == 'ref':
            n = e[1]
            if n == 'time':
                return e
            if '[' in n:
                raise FlatError('arrays are not supported by the stand-in (%s)' % n)
            if n.split('.')[0] in names:
                return ('ref', prefix + n)
            return ('ref', self.constant(n, c))
        if k == 'call':
            return ('call', e[1], [self.ren(a, prefix, names, c) for a in e[2]],
                    [(m, self.ren(a, prefix, names, c)) for m, a in e[3]])
        if k in ('arr',):
            return ('arr', [self.ren(a, prefix, names, c) for a in e[1]])
        if k == 'bin':
            return ('bin', e[1], self.ren(e[2], prefix, names, c), self.ren(e[3], prefix, names, c))
        if k == 'un':
            return ('un', e[1], self.ren(e[2], prefix, names, c))
        if k == 'if':
            return ('if',) + tuple(self.ren(a, prefix, names, c) for a in e[1:])
        if k in ('num', 'str', 'bool'):
            return e
        raise FlatError('unsupported expression')

    def constant(self, n, c):
        """A constant of a package, e.g. Modelica.Constants.pi: added as a constant variable."""
        cls, _, comp = n.rpartition('.')
        q = self.s.resolve(cls, c) if cls else None
        k = self.s.find(q) if q else None
        for d in k.comps if k is not None else []:
            if d.name == comp and 'constant' in d.clause.prefixes and d.binding is not None:
                name = q + '.' + comp
                if name not in self.flat.vars:
                    self.add_var(name, 'constant', False, self.ren(d.binding, q + '.', set(), k), None, False)
                return name
        raise FlatError('%s: unknown name %s.' % (self.s.qname(c), n))

    def add_var(self, name, kind, flow, binding, start, inp):
        self.flat.vars[name] = dict(kind=kind, flow=flow, binding=binding, start=start, input=inp)
        self.flat.order.append(name)

    def value(self, entry):
        if entry is None or entry[0] is None:
            return None
        expr, (prefix, names, c) = entry[0], entry[1]
        return self.ren(expr, prefix, names, c)

    def instance(self, c, prefix, mods, top):
        if c.unsupported:
            raise FlatError('%s uses %s, which the stand-in does not support.' % (self.s.qname(c), c.unsupported[0]))
        if c.short is not None:
            raise FlatError('%s cannot be instantiated.' % self.s.qname(c))
        names = self.scope_names(c)
        scope = (prefix, names, c)
        for e in c.exts:
            q = self.s.resolve(e.name, c)
            base = self.s.find(q) if q else None
            if base is None:
                raise FlatError('%s: unknown base class %s.' % (self.s.qname(c), e.name))
            self.instance(base, prefix, merge(mods_of(e.mod, scope), mods), top)
        for d in c.comps:
            if d.dims or d.clause.dims:
                raise FlatError('arrays are not supported by the stand-in (%s%s).' % (prefix, d.name))
            m = merge(mods_of(d.mod, scope), mods.get(d.name, [None, None, {}])[2])
            own = mods.get(d.name)
            binding = own if own is not None and own[0] is not None else \
                ([d.binding, scope] if d.binding is not None else None)
            self.component(d.clause.type, c, prefix + d.name, m, binding, top, list(d.clause.prefixes))
        for e in c.eqs:
            if e.kind == 'connect':
                for x in (e.a, e.b):
                    if '[' in x:
                        raise FlatError('arrays are not supported by the stand-in (%s)' % x)
                self.flat.connects.append((prefix + e.a, '.' in e.a, prefix + e.b, '.' in e.b))
            elif e.kind == 'eq':
                self.flat.eqs.append((self.ren(e.lhs, prefix, names, c), self.ren(e.rhs, prefix, names, c)))
        for e in c.ieqs:
            if e.kind == 'eq':
                self.flat.ieqs.append((self.ren(e.lhs, prefix, names, c), self.ren(e.rhs, prefix, names, c)))

    def component(self, tname, scope_cls, path, mods, binding, top, prefixes):
        conn = False
        while True:
            q = tname if tname in ('Real', 'Integer', 'Boolean', 'String') else self.s.resolve(tname, scope_cls)
            if q == 'String' and ('parameter' in prefixes or 'constant' in prefixes):
                return
            if q in ('Real', 'Integer', 'Boolean'):
                kind = 'parameter' if 'parameter' in prefixes else 'constant' if 'constant' in prefixes else 'variable'
                self.add_var(path, kind, 'flow' in prefixes, self.value(binding), self.value(mods.get('start')),
                             top and 'input' in prefixes and '.' not in path)
                leaves = [('', 'flow' in prefixes)]
                break
            if q == 'String' or q is None:
                raise FlatError('%s: unknown class %s.' % (self.s.qname(scope_cls), tname)
                                if q is None else '%s: String variables are not supported.' % path)
            k = self.s.find(q)
            conn = conn or k.restriction == 'connector'
            if k.short is not None:
                if k.short.dims or k.short.base == 'enumeration':
                    raise FlatError('%s: arrays and enumerations are not supported by the stand-in.' % path)
                prefixes = prefixes + k.short.prefixes
                mods = merge(mods_of(k.short.mod, ('', set(), k)), mods)
                tname, scope_cls = k.short.base, k.parent
                continue
            if k.restriction == 'function':
                raise FlatError('%s: a function cannot be a component.' % path)
            before = len(self.flat.order)
            self.instance(k, path + '.', mods, False)
            if 'parameter' in prefixes or 'constant' in prefixes:
                for n in self.flat.order[before:]:
                    self.flat.vars[n]['kind'] = 'parameter'
            leaves = [(n[len(path):], self.flat.vars[n]['flow']) for n in self.flat.order[before:]
                      if self.flat.vars[n]['kind'] == 'variable']
            break
        if conn:
            self.flat.connectors[path] = leaves

    def connections(self):
        f = self.flat
        parent = {}

        def root(x):
            while parent.setdefault(x, x) != x:
                x = parent[x]
            return x
        for a, sa, b, sb in f.connects:
            la, lb = f.connectors.get(a), f.connectors.get(b)
            if la is None or lb is None:
                raise FlatError('connect(%s, %s): %s is not a connector.' % (a, b, a if la is None else b))
            if [x[0] for x in la] != [x[0] for x in lb]:
                raise FlatError('connect(%s, %s): the connectors are not compatible.' % (a, b))
            for suffix, flow in la:
                parent[root((a + suffix, sa if flow else None))] = root((b + suffix, sb if flow else None))
        sets = {}
        for x in list(parent):
            sets.setdefault(root(x), []).append(x)
        connected_flows = set()
        for members in sets.values():
            members.sort()
            if members[0][1] is None:
                for m in members[1:]:
                    f.eqs.append((('ref', members[0][0]), ('ref', m[0])))
            else:
                total = None
                for name, inside in members:
                    term = ('ref', name) if inside else ('un', '-', ('ref', name))
                    total = term if total is None else ('bin', '+', total, term)
                    if inside:
                        connected_flows.add(name)
                f.eqs.append((total, ('num', 0.0)))
        for path, leaves in f.connectors.items():
            for suffix, flow in leaves:
                if flow and path + suffix not in connected_flows:
                    f.eqs.append((('ref', path + suffix), ('num', 0.0)))


def flatten(session, qname):
    f = Flattener(session).run(qname)
    for name, v in f.vars.items():
        if v['kind'] == 'variable' and not v['input'] and v['binding'] is not None:
            f.eqs.append((('ref', name), v['binding']))
    return f


def unknowns(f):
    return [n for n in f.order if f.vars[n]['kind'] == 'variable' and not f.vars[n]['input']]


def check(session, qname):
    try:
        f = flatten(session, qname)
        neq, nvar = len(f.eqs), len(unknowns(f))
        for l, r in f.eqs:
            py(l, set()), py(r, set())
    except FlatError as e:
        return False, str(e)
    if neq != nvar:
        return False, '%s: %d equation(s) for %d unknown(s), %s.' % (
            qname, neq, nvar, 'one or more equations too many' if neq > nvar else 'equations missing')
    return True, '%s: checked, %d equation(s) for %d unknown(s), no fault found.' % (qname, neq, nvar)


def dump_xml(session, qname, path):
    f = flatten(session, qname)
    esc = lambda s: s.replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;').replace('"', '&quot;')
    out = ['<?xml version="1.0" encoding="UTF-8"?>', '<dae name="%s">' % esc(qname), '  <variables>']
    for n in f.order:
        v = f.vars[n]
        out.append('    <variable name="%s" variability="%s"%s%s/>' % (
            esc(n), v['kind'], ' flow="true"' if v['flow'] else '',
            ' binding="%s"' % esc(expr_str(v['binding'])) if v['binding'] is not None else ''))
    out.append('  </variables>')
    out.append('  <equations>')
    for l, r in f.eqs:
        out.append('    <equation>%s = %s</equation>' % (esc(expr_str(l)), esc(expr_str(r))))
    out += ['  </equations>', '</dae>', '']
    with open(path, 'w') as fh:
        fh.write('\n'.join(out))


def build(session, qname, opts, directory):
    ok, msg = check(session, qname)
    if not ok:
        raise FlatError(msg)
    f = flatten(session, qname)
    states = []
    for l, r in f.eqs:
        for e in (l, r):
            collect_der(e, states)
    for s in states:
        if s not in f.vars or f.vars[s]['kind'] != 'variable':
            raise FlatError('der(%s): %s is not a continuous variable.' % (s, s))
    pure = lambda e: py(e, set()) if e is not None else None
    params = [[n, pure(f.vars[n]['binding'])] for n in f.order if f.vars[n]['kind'] in ('parameter', 'constant')]
    starts = [[n, pure(f.vars[n]['start']) or '0.0'] for n in states]
    for l, r in f.ieqs:
        if l[0] == 'ref' and l[1] in states:
            starts[states.index(l[1])][1] = pure(r)
        else:
            raise FlatError('initial equation %s = %s is not supported by the stand-in.' % (expr_str(l), expr_str(r)))
    inputs = [[n, pure(f.vars[n]['start']) or '0.0'] for n in f.order if f.vars[n]['input']]
    alg = [n for n in unknowns(f) if n not in states]
    eqs, pres = [], set()
    for l, r in f.eqs:
        ln, rn = set(), set()
        lsrc, rsrc = py(l, ln), py(r, rn)
        names = ln | rn
        assign = [l[1], rsrc] if l[0] == 'ref' and l[1] not in rn else \
            [r[1], lsrc] if r[0] == 'ref' and r[1] not in ln else None
        eqs.append(['(%s) - (%s)' % (lsrc, rsrc), sorted(names), assign])
        pres.update(n[4:-1] for n in names if n.startswith('pre('))
    pres = [[n, pure(f.vars[n]['start']) or '0.0'] for n in sorted(pres)]
    sim = dict(model=qname, params=params, states=starts, inputs=inputs, algebraics=alg, eqs=eqs, pres=pres)
    sim['unknowns'] = ['der(%s)' % s for s in states] + alg
    values = evaluate_start(sim, {})
    lines = ['%s // %s' % (opts.get(k, d) if k != 'method' else '"%s"' % opts.get(k, d).strip('"'), k)
             for k, d in OPTIONS]
    sim['written'] = {}
    for n, _ in starts + params:
        sim['written'][n] = fmt(values[n])
        lines.append('%s // %s' % (fmt(values[n]), n))
    base = os.path.join(directory, qname)
    with open(base + '_init.txt', 'w') as fh:
        fh.write('\n'.join(lines) + '\n')
    with open(base + '.libs', 'w') as fh:
        fh.write('-lm\n')
    with open(base + '.exe', 'w') as fh:    # the flat model travels inside the executable, after MODEL_MARK
        fh.write('#!/bin/sh\n# Simulation executable of %s written by the omc stand-in: runs its runner on the model '
                 'below.\ncd "$(dirname "$0")" && exec python3 "%s" "%s" %s%s\nEND_OF_MODEL\n'
                 % (qname, os.path.realpath(__file__), qname, MODEL_MARK, json.dumps(sim)))
    os.chmod(base + '.exe', 0o755)


def collect_der(e, out):
    if e[0] == 'call' and e[1] == 'der':
        if len(e[2]) != 1 or e[2][0][0] != 'ref':
            raise FlatError('der() of an expression is not supported by the stand-in.')
        if e[2][0][1] not in out:
            out.append(e[2][0][1])
        return
    for x in e[1:]:
        for y in (x if isinstance(x, list) else [x]):
            if isinstance(y, tuple):
                collect_der(y, out)


def fmt(x):
    if isinstance(x, bool):
        x = float(x)
    if x != x:
        return 'NaN'
    if x in (float('inf'), float('-inf')):
        return 'Infinity' if x > 0 else '-Infinity'
    return repr(float(x))


# ---------------------------------------------------------------------- runner
GLOBALS = {'math': math, '_sign': _sign, '_smooth': _smooth, '_mod': _mod, '_div': _div, 'min': min, 'max': max,
           'abs': abs, '__builtins__': {}}


def ev(src, v):
    return eval(src, GLOBALS, {'v': v})


def evaluate_start(sim, overrides):
    """Values of parameters and state start values; overrides (name -> value) win over bindings."""
    v = {'time': 0.0}
    todo = [p for p in sim['params'] + sim['states'] + sim['inputs']]
    for _ in range(len(todo) + 1):
        rest = []
        for n, src in todo:
            if n in overrides:
                v[n] = overrides[n]
                continue
            try:
                v[n] = float(ev(src, v)) if src is not None else 0.0
            except KeyError:
                rest.append([n, src])
        todo = rest
        if not todo:
            return v
    raise FlatError('cannot evaluate the parameters %s' % ', '.join(n for n, _ in todo))


class Solver:
    def __init__(self, sim):
        self.eqs = [(compile(src, '<eq>', 'eval'), set(names)) for src, names, _ in sim['eqs']]
        self.assign = [(a[0], compile(a[1], '<eq>', 'eval')) if a else (None, None) for _, _, a in sim['eqs']]
        unknown = set(sim['unknowns'])
        solved, self.plan, pending = set(), [], list(range(len(self.eqs)))
        progress = True
        while pending and progress:
            progress = False
            for i in list(pending):
                left = (self.eqs[i][1] & unknown) - solved
                if len(left) == 1:
                    n = left.pop()
                    self.plan.append(([i], [n]))
                    solved.add(n)
                    pending.remove(i)
                    progress = True
                elif not left:
                    raise FlatError('equation %d has no unknown left to solve for' % (i + 1))
        if pending:
            self.plan.append((pending, sorted(unknown - solved)))

    def residual(self, i, v):
        return float(eval(self.eqs[i][0], GLOBALS, {'v': v}))

    def solve(self, v):
        for eqs, names in self.plan:
            if len(eqs) == 1 and self.assign[eqs[0]][0] == names[0]:
                v[names[0]] = float(eval(self.assign[eqs[0]][1], GLOBALS, {'v': v}))
                continue
            for _ in range(30):
                r = [self.residual(i, v) for i in eqs]
                if max(abs(x) for x in r) < 1e-10:
                    break
                jac = []
                for n in names:
                    x0 = v[n]
                    h = 1e-7 * max(1.0, abs(x0))
                    v[n] = x0 + h
                    jac.append([(self.residual(i, v) - r[k]) / h for k, i in enumerate(eqs)])
                    v[n] = x0
                dx = linsolve([[jac[j][k] for j in range(len(names))] for k in range(len(eqs))], r)
                for n, d in zip(names, dx):
                    v[n] -= d
        return v


def linsolve(a, rhs):
    n = len(rhs)
    m = [row[:] + [rhs[i]] for i, row in enumerate(a)]
    for c in range(n):
        p = max(range(c, n), key=lambda r: abs(m[r][c]))
        if abs(m[p][c]) < 1e-300:
            raise FlatError('singular system: the equations cannot be solved for the unknowns')
        m[c], m[p] = m[p], m[c]
        for r in range(n):
            if r != c:
                k = m[r][c] / m[c][c]
                m[r] = [x - k * y for x, y in zip(m[r], m[c])]
    return [m[i][n] / m[i][i] for i in range(n)]


def run(model):
    with open(model + '.exe') as fh:
        sim = json.loads(fh.read().split(MODEL_MARK, 1)[1].rsplit('END_OF_MODEL', 1)[0])
    header, overrides = [], {}
    with open(model + '_init.txt') as fh:
        for line in fh:
            if '//' in line:
                val, name = [x.strip() for x in line.split('//', 1)]
                if len(header) < 5:
                    header.append(val)
                elif name in sim['written'] and float(sim['written'][name]) != float(val):
                    overrides[name] = float(val)
    t0, t1, n = float(header[0]), float(header[1]), int(float(header[2]))
    v = evaluate_start(sim, overrides)
    for u in sim['unknowns']:
        v.setdefault(u, 0.0)
    for p, src in sim['pres']:
        v['pre(%s)' % p] = v[p] if p in v and p not in sim['unknowns'] else float(ev(src, v))
    solver = Solver(sim)
    states = [s for s, _ in sim['states']]
    names = ['time'] + states + ['der(%s)' % s for s in states] + sim['algebraics'] + \
            [p for p, _ in sim['params']] + [i for i, _ in sim['inputs']]
    rows = []
    sub = max(1, -(-1000 // n))
    h = (t1 - t0) / n / sub

    def deriv(t, x):
        v['time'] = t
        for s, val in zip(states, x):
            v[s] = val
        solver.solve(v)
        return [v['der(%s)' % s] for s in states]
    x = [v[s] for s in states]
    for k in range(n * sub + 1):
        t = t0 + (t1 - t0) * k / (n * sub)
        if k % sub == 0:
            deriv(t, x)
            rows.append([v[m] for m in names])
            for p, _ in sim['pres']:
                v['pre(%s)' % p] = v[p]
        if k == n * sub:
            break
        k1 = deriv(t, x)
        k2 = deriv(t + h / 2, [a + h / 2 * b for a, b in zip(x, k1)])
        k3 = deriv(t + h / 2, [a + h / 2 * b for a, b in zip(x, k2)])
        k4 = deriv(t + h, [a + h * b for a, b in zip(x, k3)])
        x = [a + h / 6 * (p + 2 * q + 2 * r + s) for a, p, q, r, s in zip(x, k1, k2, k3, k4)]
    out = []    # the program's reader takes only the DataSet blocks
    for j, m in enumerate(names):
        out.append('DataSet: %s' % m)
        out += ['%s, %s' % (fmt(r[0]), fmt(r[j])) for r in rows]
        out.append('')
    with open(model + '_res.plt', 'w') as fh:
        fh.write('\n'.join(out))


if __name__ == '__main__':
    try:
        run(sys.argv[1])
    except (FlatError, OSError, ValueError, ZeroDivisionError, OverflowError) as e:
        sys.stderr.write('Simulation failed: %s\n' % e)
        sys.exit(1)
