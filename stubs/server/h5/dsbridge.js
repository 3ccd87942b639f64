// The page side of the app's bridge (DWebView): dsBridge.call runs a method of the app's page
// object, dsBridge.register offers a handler the app calls with callHandler.
var dsBridge = {
    call: function (method, args, cb) {
        if (typeof args == 'function') {
            cb = args;
            args = null;
        }
        var arg = {data: args === undefined ? null : args};
        if (typeof cb == 'function') {
            window.dscb = (window.dscb || 0) + 1;
            var name = 'dscb' + window.dscb;
            window[name] = cb;
            arg._dscbstub = name;
        }
        if (!window._dsbridge) {
            return undefined;
        }
        return JSON.parse(_dsbridge.call(method, JSON.stringify(arg)) || '{}').data;
    },
    register: function (name, fn) {
        window._dsf = window._dsf || {};
        window._dsf[name] = fn;
    }
};
window._handleMessageFromNative = function (info) {
    var fn = (window._dsf || {})[info.method];
    var ret = fn ? fn.apply(null, info.data) : undefined;
    dsBridge.call('_dsb.returnValue', {id: info.callbackId, data: ret, complete: true});
};
// Writes one line to the page's <pre id="out">.
function show(name, value) {
    document.getElementById('out').textContent += name + ': ' + JSON.stringify(value) + '\n';
}
