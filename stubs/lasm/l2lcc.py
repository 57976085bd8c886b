#!/usr/bin/env python3
# Stand-in for the external LD -> LASM compilers L2LCC_04 (standard) and L2LCCO_04 (optimized),
# which the IDE runs as converter/L2LCC_04 and converter/L2LCCO_04 (symlinks to this file).
#
#   L2LCC_04 <brick command, e.g. -RCX> [-noplc] [-nolimits] [-onestep] [-errors] <program>.xml
#
# Reads the ladder diagram <program>.xml, its dictionaries (Variables.xml and <program>_Dic.xml
# beside it) and its I/O connections (<program>_Con.xml), and writes <program>.lasm: LEGO RCX
# assembler for one task running a PLC scan (inputs read, rungs evaluated in order, outputs
# written).  What cannot be translated, or breaks the brick's limits, is written instead as error
# lines (to the .lasm file and to standard output) and the exit status is 1.
#   -noplc     no input/output image: sensors are read where used, motors set by the coils
#   -nolimits  the brick's limits (inputs, outputs, variables, timers) are not checked
#   -onestep   one scan only instead of an endless loop
#   -errors    every error is listed (otherwise only the first one)
# The optimized compiler uses variables directly as operands where the standard one copies them.
# Bricks are read from BrickTypes.dat beside the called program (format of the IDE's LASM options).
# In the code, "chk" continues when its comparison holds and jumps to its label otherwise.

import os
import re
import sys
import xml.etree.ElementTree as ET

DEFAULT_BRICK = {'name': 'RCX 1.0', 'command': '-RCX', 'slots': 5, 'tasks': 8, 'variables': 32,
                 'inputs': 3, 'outputs': 3, 'timers': 4, 'resolution': 100}
RELOP = {'>': 0, '<': 1, '=': 2, '!=': 3}
# function block pins: inputs, outputs (as the editor creates them)
FB_PINS = {'SET': (['IN'], ['Q']), 'NOT': (['IN'], ['Q']), 'ABS': (['IN'], ['Q']),
           'AND': (['IN2'], []), 'OR': (['IN2'], []), 'XOR': (['IN2'], []),
           'ADD': (['IN1', 'IN2'], ['Q']), 'SUB': (['IN1', 'IN2'], ['Q']), 'MUL': (['IN1', 'IN2'], ['Q']),
           'DIV': (['IN1', 'IN2'], ['Q']), 'MAX': (['IN1', 'IN2'], ['Q']), 'MIN': (['IN1', 'IN2'], ['Q']),
           'MOD': (['IN', 'Base'], ['Q']), 'RAND': (['Base'], ['Q']),
           'LT': (['IN1', 'IN2'], []), 'LTE': (['IN1', 'IN2'], []), 'GT': (['IN1', 'IN2'], []),
           'GTE': (['IN1', 'IN2'], []), 'NE': (['IN1', 'IN2'], []), 'E': (['IN1', 'IN2'], []),
           'CU': (['RESET', 'PV'], ['CV']), 'CD': (['RESET', 'PV'], ['CV']),
           'CUD': (['CD', 'RESET', 'LOAD', 'PV'], ['QD', 'CV']),
           'TON': (['PT'], ['ET']), 'TOFF': (['PT'], ['ET'])}
COMPARE = {'LT': '<', 'LTE': '<=', 'GT': '>', 'GTE': '>=', 'NE': '!=', 'E': '='}


class CompileError(Exception):
    pass


def local(tag):
    return tag.split('}')[-1].split(':')[-1]


def read_bricks(folder):
    path = os.path.join(folder, 'BrickTypes.dat')
    if not os.path.exists(path):
        return [DEFAULT_BRICK]
    bricks = []
    for line in open(path, encoding='latin-1'):
        line = line.strip()
        if line == '|':
            break
        f = line.split(';')
        bricks.append({'name': f[0], 'command': f[1], 'slots': int(f[4]), 'tasks': int(f[5]),
                       'variables': int(f[6]), 'inputs': int(f[7]), 'outputs': int(f[8]),
                       'timers': int(f[9]), 'resolution': int(f[10])})
    return bricks


def read_dictionary(path, variables):
    if not os.path.exists(path):
        return
    for v in ET.parse(path).getroot():
        variables[v.get('name')] = {'kind': local(v.tag), 'type': v.get('type'),
                                    'value': (v.get('value') or '').strip()}


def read_connections(path):
    ins, outs = {}, {}
    if os.path.exists(path):
        for c in ET.parse(path).getroot():
            (ins if local(c.tag) == 'input' else outs)[c.get('name')] = int(c.get('pin'))
    return ins, outs


class Compiler:
    def __init__(self, xml, brick, plc, limits, loop, optimized):
        self.brick, self.plc, self.limits, self.loop, self.optimized = brick, plc, limits, loop, optimized
        base = xml[:xml.rfind('.')]
        folder = os.path.dirname(os.path.abspath(xml))
        self.program = os.path.basename(xml)
        self.root = ET.parse(xml).getroot()
        self.vars = {}
        read_dictionary(os.path.join(folder, 'Variables.xml'), self.vars)
        read_dictionary(base + '_Dic.xml', self.vars)
        self.inputs, self.outputs = read_connections(base + '_Con.xml')
        self.errors = []
        self.code = []
        self.index = {}      # LASM name -> variable number
        self.temps = 0       # temporaries of the current rung
        self.max_temps = 0
        self.labels = 0
        self.timers = 0
        self.rung = None

    # ---- helpers -------------------------------------------------------------------------
    def error(self, message):
        raise CompileError(('rung %d: ' % self.rung if self.rung is not None else '') + message)

    def emit(self, line):
        self.code.append('\t' + line)

    def label(self):
        self.labels += 1
        return 'L%d' % self.labels

    def place(self, name):
        self.code.append(name + ':')

    def cell(self, name):
        """A variable of the program's own (memories, temporaries), numbered on first use."""
        if name not in self.index:
            self.index[name] = len(self.index)
        return name

    def temp(self):
        self.temps += 1
        self.max_temps = max(self.max_temps, self.temps)
        return 't%d' % (self.temps - 1)

    def var(self, name, what):
        if not name:
            self.error(what + ' without variable')
        if name not in self.vars:
            self.error("variable '%s' is not declared in the dictionaries" % name)
        v = self.vars[name]
        if v['type'] not in ('B', 'I', 'T'):
            self.error("variable '%s' of type %s is not supported by the brick" % (name, v['type']))
        return v

    def operand(self, name, what):
        """(source, value) reading variable name: 2 = constant, 9 = sensor, 0 = variable."""
        v = self.var(name, what)
        if v['kind'] == 'constant':
            return (2, self.number(name, v))
        if not self.plc and name in self.inputs:
            return (9, self.inputs[name] - 1)
        return (0, self.cell('v_' + clean(name)))

    def target(self, name, what):
        v = self.var(name, what)
        if v['kind'] in ('input', 'constant'):
            self.error("%s writes the %s '%s'" % (what, v['kind'], name))
        return self.cell('v_' + clean(name))

    def number(self, name, v):
        value = v['value']
        if v['type'] == 'T':
            m = re.fullmatch(r'(?:T#)?(\d+)(ms|s)?', value, re.I)
            if not m:
                self.error("timer value '%s' of '%s' is not a time" % (value, name))
            ms = int(m.group(1)) * (1000 if (m.group(2) or '').lower() == 's' else 1)
            return ms // self.brick['resolution']
        if v['type'] == 'B':
            return 1 if value.upper() in ('1', 'TRUE') else 0
        try:
            return int(value or '0')
        except ValueError:
            self.error("value '%s' of '%s' is not an integer" % (value, name))

    def copy(self, p):
        """A temporary holding p, or p itself when optimized and p is already a temporary."""
        if self.optimized and p[0] == 0 and p[1].startswith('t'):
            return p[1]
        t = self.temp()
        self.emit('setv %s, %d, %s' % (t, p[0], p[1]))
        return t

    def compare(self, t, a, op, b):
        """t := (a op b) as 0/1."""
        skip = self.label()
        if op in ('>=', '<='):
            self.emit('setv %s, 2, 1' % t)
            self.emit('chk %d, %s, %d, %d, %s, %s' % (a[0], a[1], RELOP['>' if op == '<=' else '<'], b[0], b[1], skip))
            self.emit('setv %s, 2, 0' % t)
        else:
            self.emit('setv %s, 2, 0' % t)
            self.emit('chk %d, %s, %d, %d, %s, %s' % (a[0], a[1], RELOP[op], b[0], b[1], skip))
            self.emit('setv %s, 2, 1' % t)
        self.place(skip)

    def edge(self, p, rising):
        """A temporary that is 1 on the rising (falling) edge of p, with its own memory."""
        m = self.cell('m%d' % len([n for n in self.index if n.startswith('m')]))
        t = self.temp()
        if rising:
            self.emit('setv %s, 2, 1' % t)
            self.emit('subv %s, 0, %s' % (t, m))
            self.emit('andv %s, %d, %s' % (t, p[0], p[1]))
        else:
            self.emit('setv %s, %d, %s' % (t, p[0], p[1]))
            self.emit('subv %s, 2, 1' % t)
            self.emit('andv %s, 0, %s' % (t, m))
        self.emit('setv %s, %d, %s' % (m, p[0], p[1]))
        return t

    def when(self, p):
        """Starts code run only when p is not 0; returns the label ending it."""
        end = self.label()
        self.emit('chk %d, %s, 3, 2, 0, %s' % (p[0], p[1], end))
        return end

    # ---- the network ---------------------------------------------------------------------
    def network(self, node, p):
        kind = local(node.tag)
        if kind == 'series':
            a, b = list(node)
            return self.network(b, self.network(a, p))
        if kind == 'parallel':
            a, b = list(node)
            ra = self.network(a, p)
            rb = self.network(b, p)
            t = self.copy(ra)
            self.emit('orv %s, %d, %s' % (t, rb[0], rb[1]))
            return (0, t)
        if kind == 'contact':
            return self.contact(node, p)
        if kind == 'functionBlock':
            return self.block(node, p)
        self.error("element '%s' cannot be translated" % kind)

    def contact(self, node, p):
        kind = node.get('type')
        name = node.get('variable') or ''
        x = self.operand(name, 'contact')
        if self.vars[name]['type'] != 'B':
            self.error("contact variable '%s' is not BOOL" % name)
        if kind == 'HL':
            if self.optimized and p == (2, 1):
                return x
            t = self.copy(p)
            self.emit('andv %s, %d, %s' % (t, x[0], x[1]))
        elif kind == 'LL':
            t = self.temp()
            self.emit('setv %s, 2, 1' % t)
            self.emit('subv %s, %d, %s' % (t, x[0], x[1]))
            self.emit('andv %s, %d, %s' % (t, p[0], p[1]))
        elif kind in ('PET', 'NET'):
            t = self.edge(x, kind == 'PET')
            self.emit('andv %s, %d, %s' % (t, p[0], p[1]))
        else:
            self.error("contact type '%s' cannot be translated" % kind)
        return (0, t)

    def block(self, node, p):
        kind = node.get('type')
        if kind not in FB_PINS:
            self.error("function block '%s' cannot be translated" % kind)
        pins = {}
        for group in node:
            for c in group:
                pins[c.get('name')] = c.get('variable') or ''
        ins, outs = FB_PINS[kind]
        args = [self.operand(pins.get(n, ''), '%s input %s' % (kind, n)) for n in ins]
        res = [self.target(pins[n], '%s output %s' % (kind, n)) if pins.get(n) else None for n in outs]
        self.emit('; %s' % kind)
        if kind in ('AND', 'OR', 'XOR'):
            t = self.copy(p)
            self.emit('%s %s, %d, %s' % ({'AND': 'andv', 'OR': 'orv', 'XOR': 'xorv'}[kind], t, args[0][0], args[0][1]))
            return (0, t)
        if kind in COMPARE:
            t = self.temp()
            self.compare(t, args[0], COMPARE[kind], args[1])
            self.emit('andv %s, %d, %s' % (t, p[0], p[1]))
            return (0, t)
        if kind in ('TON', 'TOFF'):
            return self.timer(kind, p, args[0], res[0])
        if kind in ('CU', 'CD', 'CUD'):
            return self.counter(kind, p, args, res)
        if res[0] is None:
            return p
        q = res[0]
        end = self.when(p)
        if kind in ('ADD', 'SUB', 'MUL', 'DIV'):
            self.emit('setv %s, %d, %s' % (q, args[0][0], args[0][1]))
            self.emit('%s %s, %d, %s' % ({'ADD': 'sumv', 'SUB': 'subv', 'MUL': 'mulv', 'DIV': 'divv'}[kind], q, args[1][0], args[1][1]))
        elif kind in ('MAX', 'MIN'):
            self.emit('setv %s, %d, %s' % (q, args[0][0], args[0][1]))
            keep = self.label()
            self.emit('chk %d, %s, %d, %d, %s, %s' % (args[1][0], args[1][1], RELOP['>' if kind == 'MAX' else '<'], 0, q, keep))
            self.emit('setv %s, %d, %s' % (q, args[1][0], args[1][1]))
            self.place(keep)
        elif kind in ('MOD', 'RAND'):
            a = args[0] if kind == 'MOD' else (4, 32767)
            b = args[-1]
            t = self.temp()
            self.emit('setv %s, %d, %s' % (t, a[0], a[1]))
            self.emit('divv %s, %d, %s' % (t, b[0], b[1]))
            self.emit('mulv %s, %d, %s' % (t, b[0], b[1]))
            self.emit('setv %s, %d, %s' % (q, a[0], a[1]))
            self.emit('subv %s, 0, %s' % (q, t))
        elif kind == 'ABS':
            self.emit('absv %s, %d, %s' % (q, args[0][0], args[0][1]))
        elif kind == 'NOT':
            self.emit('setv %s, 2, %d' % (q, 1 if self.vars[pins['Q']]['type'] == 'B' else -1))
            self.emit('subv %s, %d, %s' % (q, args[0][0], args[0][1]))
        else:  # SET
            self.emit('setv %s, %d, %s' % (q, args[0][0], args[0][1]))
        self.place(end)
        return p

    def timer(self, kind, p, pt, et):
        k = self.timers
        self.timers += 1
        m = self.cell('m%d' % len([n for n in self.index if n.startswith('m')]))
        et = et or self.temp()
        off, end = self.label(), self.label()
        q = self.temp()
        self.emit('chk %d, %s, 3, 2, 0, %s' % (p[0], p[1], off))
        if kind == 'TON':
            run = self.label()
            self.emit('chk 0, %s, 3, 2, 0, %s' % (m, run))
            self.emit('jmp %s' % end)
            self.place(run)
            self.emit('clrt %d' % k)
            self.emit('setv %s, 2, 1' % m)
            self.place(end)
            self.emit('setv %s, 1, %d' % (et, k))
            self.compare(q, (0, et), '>=', pt)
            done = self.label()
            self.emit('jmp %s' % done)
            self.place(off)
            self.emit('setv %s, 2, 0' % m)
            self.emit('setv %s, 2, 0' % et)
            self.emit('setv %s, 2, 0' % q)
            self.place(done)
        else:
            self.emit('setv %s, 2, 1' % m)
            self.emit('clrt %d' % k)
            self.emit('setv %s, 2, 0' % et)
            self.emit('jmp %s' % end)
            self.place(off)
            self.emit('setv %s, 1, %d' % (et, k))
            self.compare(q, (0, et), '<', pt)
            self.emit('andv %s, 0, %s' % (m, q))
            self.place(end)
            self.emit('setv %s, 0, %s' % (q, m))
        return (0, q)

    def counter(self, kind, p, args, res):
        cv = res[-1] or self.cell('c%d' % len([n for n in self.index if n.startswith('c')]))
        pv = args[-1]
        up = self.edge(p, True)
        if kind == 'CUD':
            down = self.edge(args[0], True)
            end = self.when((0, up))
            self.emit('sumv %s, 2, 1' % cv)
            self.place(end)
            end = self.when((0, down))
            self.emit('subv %s, 2, 1' % cv)
            self.place(end)
            end = self.when(args[2])
            self.emit('setv %s, %d, %s' % (cv, pv[0], pv[1]))
            self.place(end)
        else:
            end = self.when((0, up))
            self.emit('%s %s, 2, 1' % ('sumv' if kind == 'CU' else 'subv', cv))
            self.place(end)
        reset = args[-3] if kind == 'CUD' else args[0]
        end = self.when(reset)
        if kind == 'CD':
            self.emit('setv %s, %d, %s' % (cv, pv[0], pv[1]))
        else:
            self.emit('setv %s, 2, 0' % cv)
        self.place(end)
        q = self.temp()
        if kind == 'CD':
            self.compare(q, (0, cv), '<=', (2, 0))
        else:
            self.compare(q, (0, cv), '>=', pv)
        if kind == 'CUD' and res[0]:
            self.compare(res[0], (0, cv), '<=', (2, 0))
        return (0, q)

    # ---- outputs -------------------------------------------------------------------------
    def coil(self, node, p, labels):
        kind = local(node.tag)
        if kind == 'jump':
            label = node.get('label') or ''
            if label not in labels:
                self.error("jump to the undefined label '%s'" % label)
            end = self.when(p)
            self.emit('jmp %s' % labels[label])
            self.place(end)
            return
        if kind != 'coil':
            self.error("element '%s' cannot be translated" % kind)
        name = node.get('variable') or ''
        x = self.target(name, 'coil')
        mode = node.get('type')
        if mode == 'HL':
            self.emit('setv %s, %d, %s' % (x, p[0], p[1]))
        elif mode == 'LL':
            self.emit('setv %s, 2, 1' % x)
            self.emit('subv %s, %d, %s' % (x, p[0], p[1]))
        elif mode in ('PET', 'NET'):
            t = self.edge(p, mode == 'PET')
            self.emit('setv %s, 0, %s' % (x, t))
        elif mode in ('SET', 'RST'):
            end = self.when(p)
            self.emit('setv %s, 2, %d' % (x, 1 if mode == 'SET' else 0))
            self.place(end)
        else:
            self.error("coil type '%s' cannot be translated" % mode)
        if not self.plc and name in self.outputs:
            self.write_output(name)

    def motor(self, name):
        pin = self.outputs[name]
        return 1 << (pin - 1), 'ABC'[pin - 1] if pin <= 3 else str(pin)

    def write_output(self, name):
        mask, letter = self.motor(name)
        x = 'v_' + clean(name)
        if self.vars[name]['type'] == 'I':
            self.emit('pwr %d, 0, %s' % (mask, x))
        off, end = self.label(), self.label()
        self.emit('chk 0, %s, 3, 2, 0, %s' % (x, off))
        self.emit('out 2, %d\t\t; motor %s on' % (mask, letter))
        self.emit('jmp %s' % end)
        self.place(off)
        self.emit('out 1, %d\t\t; motor %s off' % (mask, letter))
        self.place(end)

    # ---- program -------------------------------------------------------------------------
    def compile(self):
        rungs = [r for r in self.root if local(r.tag) == 'rung']
        labels = {}
        for n, r in enumerate(rungs):
            if r.get('label'):
                labels[r.get('label')] = 'rung%d' % n
        body = []
        self.code = body
        for n, r in enumerate(rungs):
            self.rung = n
            self.temps = 0
            self.place('rung%d' % n)
            if r.get('comment'):
                self.emit('; ' + r.get('comment'))
            try:
                parts = list(r)
                network = list(parts[0]) if parts else []
                p = self.network(network[0], (2, 1)) if network else (2, 1)
                for out in (list(parts[1]) if len(parts) > 1 else []):
                    self.coil(out, p, labels)
            except CompileError as e:
                self.errors.append(str(e))
        self.rung = None
        for i in range(self.max_temps):
            self.cell('t%d' % i)
        for name, pin in list(self.inputs.items()) + list(self.outputs.items()):
            if name not in self.vars:
                self.errors.append("connected variable '%s' is not declared in the dictionaries" % name)
        self.check_limits()
        if self.errors:
            return None

        out = ['; LASM code for the %s brick (%s) from %s' % (self.brick['name'], self.brick['command'], self.program),
               '; %s compiler, %s, %s' % ('optimized' if self.optimized else 'standard',
                                         'PLC image of inputs and outputs' if self.plc else 'direct inputs and outputs',
                                         'endless scan' if self.loop else 'one scan'), '']
        for name, number in self.index.items():
            out.append('#define %s %d' % (name, number))
        out += ['', 'task 0']
        self.code = out
        for name, pin in sorted(self.inputs.items(), key=lambda i: i[1]):
            b = self.vars[name]['type'] == 'B'
            self.emit('sent %d, %d\t\t; input %d: %s' % (pin - 1, 1 if b else 3, pin, name))
            self.emit('senm %d, %d, 0' % (pin - 1, 1 if b else 4))
        for name, v in self.vars.items():
            cell = 'v_' + clean(name)
            if cell in self.index and v['kind'] != 'input' and v['value']:
                self.emit('setv %s, 2, %d' % (cell, self.number(name, v)))
        self.place('scan')
        if self.plc:
            for name, pin in sorted(self.inputs.items(), key=lambda i: i[1]):
                if 'v_' + clean(name) in self.index:
                    self.emit('setv v_%s, 9, %d' % (clean(name), pin - 1))
        out += body
        self.place('rung%d' % len(rungs))
        if self.plc:
            for name in sorted(self.outputs, key=lambda n: self.outputs[n]):
                if 'v_' + clean(name) in self.index:
                    self.write_output(name)
        if self.loop:
            self.emit('jmp scan')
        self.code.append('endt')
        return out

    def check_limits(self):
        if not self.limits:
            return
        b = self.brick
        for kind, pins, most in (('input', self.inputs, b['inputs']), ('output', self.outputs, b['outputs'])):
            for name, pin in pins.items():
                if pin > most:
                    self.errors.append("%s '%s' on pin %d: the %s brick has %d %ss" % (kind, name, pin, b['name'], most, kind))
        if len(self.index) > b['variables']:
            self.errors.append('the program needs %d variables: the %s brick has %d' % (len(self.index), b['name'], b['variables']))
        if self.timers > b['timers']:
            self.errors.append('the program needs %d timers: the %s brick has %d' % (self.timers, b['name'], b['timers']))


def clean(name):
    return re.sub(r'\W', '_', name)


def main(argv):
    options, xml = argv[1:-1], argv[-1]
    lasm = xml[:xml.rfind('.')] + '.lasm'
    bricks = [b for b in read_bricks(os.path.dirname(os.path.abspath(argv[0]))) if b['command'] == options[0]]
    try:
        if not bricks:
            raise CompileError("unknown brick command '%s'" % options[0])
        compiler = Compiler(xml, bricks[0], '-noplc' not in options, '-nolimits' not in options,
                            '-onestep' not in options, 'L2LCCO' in os.path.basename(argv[0]).upper())
        code = compiler.compile()
        errors = compiler.errors
    except (CompileError, ET.ParseError, OSError) as e:
        code, errors = None, [str(e)]
    if code is None:
        lines = ['ERROR ' + e for e in (errors if '-errors' in options else errors[:1])]
        lines.append('%d error(s), no code generated' % len(errors))
        print('\n'.join(lines))
        with open(lasm, 'w') as f:
            f.write('\n'.join(lines) + '\n')
        return 1
    with open(lasm, 'w') as f:
        f.write('\n'.join(code) + '\n')
    print('%s: %d rungs converted' % (os.path.basename(lasm), len([r for r in compiler.root if local(r.tag) == 'rung'])))
    return 0


if __name__ == '__main__':
    sys.exit(main(sys.argv))
